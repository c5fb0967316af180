/*
 * Picks a writable directory for the app's files. It uses the app's folder under Android/data on
 * external storage when storage is mounted and that folder is readable and writable, and the
 * internal files directory otherwise. The context comes from ProjectManager when the single
 * instance is first built, so ProjectManager must hold a context before the first getInstance
 * call. destory drops the instance so that the next call rebuilds it.
 */
package com.lantalio.hy.util;

import android.content.Context;
import android.os.Environment;

import com.lantalio.hy.ProjectManager;

import java.io.File;

public class PathTool
{
    private static PathTool mPathTool = null;

    private Context context = null;

    private PathTool()
    {
        // Captured once; later context changes in ProjectManager are not seen until destory is
        // called.
        context = ProjectManager.getInstance().getContext();
    }

    public static PathTool getInstance()
    {
        if (mPathTool == null)
        {
            mPathTool = new PathTool();
        }
        return mPathTool;
    }

    public String getPath()
    {
        String path = "";
        String sdStatus = Environment.getExternalStorageState();
        // Example: the state "mounted" leads to the external path, and any other state, such as
        // "removed", leads to internal storage.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED))
        {
            path = getExternalPath();
        }
        else
        {
            path = getInternalPath();
        }
        return path;
    }
    public String getExternalPath()
    {
        String path = "";
        String SDCardStr = Environment.getExternalStorageDirectory()
                .getPath()
                + File.separator;
        String androidStr = SDCardStr+"Android"+File.separator+"data"+File.separator;
        // The mkdirs result is ignored; the readable and writable check below decides which path
        // is used.
        File file = makeDirs(androidStr + context.getPackageName());
        if (file.canRead() && file.canWrite())
        {
            path = androidStr + context.getPackageName();
        }
        else
        {
            // Callers of getExternalPath, such as Base64Tool.writeFile, can therefore receive the
            // internal path.
            path = getInternalPath();
        }
        return path;
    }

    public String getInternalPath()
    {
        String path = context.getFilesDir().getAbsolutePath();
        makeDirs(path);
        return path;
    }


    /**
     * Returns the File whether or not the directories could be created.
     */
    private File makeDirs(String path)
    {
        File file = new File(path);
        file.mkdirs();
        return file;
    }
    public void destory(){
        mPathTool = null;
    }
}
