/*
 * Holds two custom permission names as string constants in a nested permission class, mirroring
 * Android's generated Manifest layout.
 */
package com.app.jiaxiaotong;

/**
 * 注意此类遮蔽了系统的Manifest类，import错误可能导致编译错误
 */
final public class Manifest {
    
    public static final class permission {
        
        public static final String MIPUSH_RECEIVE = "com.app.jiaxiaotong.permission.MIPUSH_RECEIVE";
        
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
    }
}
