/*
 * Exposes the SDKVersion constants through static getters for commit, branch and version
 * information.
 */
package com.alibaba.mobileim.utility;

public class SDKVersionWrapper{
    
    public static String getCommintInfo(){
        return SDKVersion.GIT_COMMIT;
    }
    
    public static String getBranchInfo(){
        return SDKVersion.GIT_BRANCH;
    }
    
    public static String getVersion(){
        return SDKVersion.VERSION;
    }

}
