// Stand-in for the maker's native plug library (com.brilavel.smartplugcronus.jni.SuperJNI, a JNI class whose .so is
// not in the tree); the app only creates it.
package com.brilavel.smartplugcronus.jni;

public class SuperJNI {
}
