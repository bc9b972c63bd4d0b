/*
 * Holds one theme store entry's display and status data. reset clears the name, package, preview
 * path, selection and state, but keeps downloaded, iconPath and version.
 */
package com.kk.locker.theme.store;

public class ThemeDataBeans {
     public String previewPath;
     public String name;
     public boolean selected = false;
     public boolean downloaded = false;
     public int state=0;
     public String packageName;
     public String iconPath;
     public int version;
     public final void reset(){
         this.name=null;
         this.packageName=null;
         this.previewPath=null;
         this.selected=false;
         this.state=0;
     }
}
