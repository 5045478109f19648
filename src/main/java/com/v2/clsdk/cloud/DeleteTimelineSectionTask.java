package com.v2.clsdk.cloud;

public class DeleteTimelineSectionTask {
    public void execute() {  }
}
