package com.v3.clsdk.model;

public class MessageOnline {
}
