/*
 * Thin wrappers over java.io.File that create a file object, check whether it exists and read its
 * length; neither constructor does anything.
 */
package app.file;

import java.io.File;

public class FileHelper {

    public FileHelper() {}

    public FileHelper(int i) {}

    public boolean fileExists(File f)
    { 
    	return f.exists(); 
    }
    
    public File newFile(String strFileLocation)
    { 
    	return new File(strFileLocation); 
    }
    
    public long getFileLength(File f) {  return f.length(); }
}
