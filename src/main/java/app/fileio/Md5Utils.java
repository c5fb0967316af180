/*
 * Computes a file's MD5 digest by streaming it through MessageDigest in 1024-byte chunks and
 * formats the result as lowercase hex.
 */
package app.fileio;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * 得到文件的MD5摘要
     */
    private static byte[] digestFile(String file)throws Exception{
        InputStream is = new FileInputStream(file);
        byte[] buffer=new byte[1024];
        MessageDigest mdTemp=MessageDigest.getInstance("MD5");
        int len=0;
        do{
            len=is.read(buffer);
            if(len>0){
                mdTemp.update(buffer, 0, len);
            }
        }while(len!=-1);

        is.close();

        return mdTemp.digest();
    }

    public static String md5Hex(String file) throws Exception {
        byte[] bt = digestFile(file);
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<bt.length; i++){
            // 256 plus the unsigned byte always has three hex digits, the first of them 1;
            // dropping that digit leaves a zero-padded pair, so 0x0A gives 266, then "10a", then
            // "0a".
            sb.append( Integer.toString(256+ (0xFF& bt[i]), 16).substring(1));
        }
        return sb.toString();
    }
}
