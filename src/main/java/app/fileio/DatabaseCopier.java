package app.fileio;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库工具
 */
public class DatabaseCopier {

    /**
     * Writes the stream to the database file named newDbPath, replacing its contents. Returns
     * false when the copy fails. The caller's input stream is closed here as well.
     */
    public static boolean copyToDatabase(Context context, InputStream inputStream,String newDbPath ){
        OutputStream newDbOutputStream = null;
        try{
            File path = context.getDatabasePath(newDbPath);
            newDbOutputStream = new FileOutputStream(path);
            copyStream(inputStream,newDbOutputStream);
            return true;
        }catch (Exception e){
            return false;
        }finally {
            try {
                if(inputStream != null){
                    inputStream.close();
                }
                if(newDbOutputStream != null){
                    newDbOutputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Leaves both streams open. Copying ends when read returns -1 or 0.
     */
    public static void copyStream(InputStream is, OutputStream os) throws Exception{

        int length = -1;
        byte []buffer = new byte[1024];

        while((length = is.read(buffer)) > 0){
            os.write(buffer,0,length);
        }
        os.flush();

    }

}
