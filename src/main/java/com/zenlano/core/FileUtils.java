package com.zenlano.core;

import com.zenlano.interfaces.IStorageAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;

public class FileUtils
{
    private static final String LOGTAG = "FileUtils";

    /**
     * Generic function that will build a path from the passed parameters.
     * Example use:
     * BuildPath("dir1", "dir2", "img.jpg") => "dir1/dir2/img.jpg"
     * @param basePath   the path to start with ("/" will not be appended to the beginning or end of the passed string automatically).
     * @param pathComponent all subsequent text that will be appended to the path.
     * @return The passed parameters built into a path or null if the basePath is null
     */
    public static String buildPath(String basePath, String... pathComponent)
    {
        if(basePath == null)
        {
            return null;
        }

        // A null varargs array (an explicit null cast) returns the base path unchanged, while an
        // empty array also falls through to the base path via File.getPath().
        if(pathComponent == null)
        {
            return basePath;
        }

        // Start from the base path and let File add one separator per component, e.g. "dir1",
        // "dir2", "img.jpg" gives "dir1/dir2/img.jpg" on a '/' platform.
        File f = new File(basePath);
        for (String component : pathComponent)
        {
            f = new File(f, component);
        }
        return f.getPath();
    }

    /*********************************************************************************************************************
     * A FILE UTILITY METHOD - Prepares a path for writing a new file.  If the file does not exist, all
     *                         directories needed to house it are created; any file found where a
     *                         directory is needed is deleted.  If the file already exists, it is
     *                         deleted so that no old data remains.  The file itself is not created.
     *********************************************************************************************************************/
    public static File createNewFileObject(final String path) throws IOException
    {
        // should never be passed null paths

        File f = new File(path);
        // Only the parent directories are created here, and the returned File is never created on
        // disk; callers open or create it themselves.
        if (!f.exists())
        {
            // does not exist so just create all directories needed to house it.
            createDirectoriesFromFilePath(path);
        }
        else
        {
            // The file exists so we need to delete it to keep it from holding bad data.
            delete(path);
        }

        // When deleting an existing file fails, delete() has already thrown, so reaching this line
        // means the path is free.
        return f;
    }

    public static void copy(final String sourceFile, final String destFile) throws IOException
    {
        File sourcePath = new File(sourceFile);
        if(!sourcePath.exists())
        {
            Logger.error(LOGTAG, "Path could not be copied because it did not exist: " + sourceFile);
            throw new IOException();
        }
        
        // Any existing destination is deleted before copying, so a failure part way leaves a
        // partial destination rather than the old contents.
        File destPath = createNewFileObject(destFile);
                
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        ReadableByteChannel readableInChannel = null;
        
        try
        {
            inputStream = new FileInputStream(sourcePath);
            outputStream = new FileOutputStream(destPath);
            
            outputChannel = outputStream.getChannel();
            inputChannel = inputStream.getChannel();

            // The size is read once before the loop, so bytes appended to the source during the
            // copy are not copied.
            long size = inputChannel.size();
            long position = 0;
            // transferFrom is fed through a stream-backed channel, so the reads advance
            // sequentially with position in step.
            readableInChannel = Channels.newChannel(inputStream);

            // Each pass adds the bytes actually transferred, at most 64K (65536); a 150000-byte
            // file takes three passes of 65536, 65536 and 18928.
            while (position < size)
            {
                // transfer in chunks of at most 64K
                position += outputChannel.transferFrom(readableInChannel, position, transfer64K);
            }
            
            //Flush out buffer completely to file
            outputChannel.force(true);
        }
        finally
        {
            // Closing is done in order input, then output; an exception from one close skips the
            // closes after it.
            if (inputChannel != null)
            {
                inputChannel.close();
            }
            
            if(inputStream != null)
            {
                inputStream.close();
            }
            
            if(readableInChannel != null)
            {
                readableInChannel.close();
            }
                        
            if (outputChannel != null)
            {
                outputChannel.close();
            }            
            
            if(outputStream != null)
            {
                outputStream.close();
            }
            
            // Runs a full garbage collection after every copy, whether it succeeded or not.
            System.gc();
        }

    }

    public static void move(String sourceFile, String destFile) throws IOException
    {
        File f = new File(sourceFile);
        if(!f.exists())
        {
            Logger.error(LOGTAG, "Path could not be moved because it did not exist: " + sourceFile);
            throw new IOException();
        }
        
        File newPath = createNewFileObject(destFile);
        // renameTo returns false instead of throwing, for example across file systems; the
        // destination has already been cleared by then.
        if (!f.renameTo(newPath))
        {
            Logger.warning(LOGTAG, "Unable to rename file from: " + sourceFile + " to: " + destFile);
            throw new IOException();
        }
    }
    
    /**
     * Copies the source file to the destination and then deletes the source.
     * Both parameters are fully qualified filenames. Does nothing if the source does not exist.
     * 
     * @param sourcePath
     * @param destPath
     * @throws IOException 
     */
    public static void copyAndDelete(String sourcePath, String destPath) throws IOException
    {

        // A null or empty source returns quietly, as fileExists() treats those as absent.
        boolean shouldMove = FileUtils.fileExists(sourcePath);
        if(!shouldMove)
        {
            return;
        }
        
        try
        {
            copy(sourcePath, destPath);
        }
        catch (IOException e)
        {
            Logger.warning(LOGTAG, "Unable to copy file from: " + sourcePath + " to: " + destPath);
            // The original IOException is dropped, so callers see an exception with no message or
            // cause.
            throw new IOException();
        }

        //Delete the original
        try
        {
            // The source is deleted only after copy() returned without error, so a failed copy
            // never loses the original.
            delete(sourcePath);
        }
        catch (IOException e)
        {
            Logger.warning(LOGTAG, "Unable to delete file " + sourcePath);
            throw new IOException();
        }
       
        Logger.info(LOGTAG, sourcePath + " moved to " + destPath);
    }
    
    public static void createDirectoriesFromFilePath(String path) throws IOException
    {
        if (path == null)
        {
            Logger.error(LOGTAG, "createDirectoriesFromFilePath() was passed a null");
            throw new IOException();
        }

        File file = new File(path);
        // getParent() is null for a bare file name, which makes the next call throw.
        String filePath = file.getParent();
        createDirectoriesFromDirectoryPath(filePath);
    }

    /*********************************************************************************************************************
     * A FILE UTILITY METHOD - This will create all directories used to house a file.
     *********************************************************************************************************************/
    public static void createDirectoriesFromDirectoryPath(String path) throws IOException
    {
        if (path == null)
        {
            Logger.error(LOGTAG, "createDirectoriesFromDirectoryPath() was passed a null");
            throw new IOException();
        }

        String iterator = path;
        File dir = null;
        
        // Walks from the target up to the root: a plain file in the way is deleted, and the walk
        // stops at the first existing directory.
        while (iterator != null)
        {
            dir = new File(iterator);
            if(dir.exists())
            {
                if(dir.isDirectory())
                {
                    // Reference comparison is intended: it is true only on the first pass, when
                    // the loop has not yet moved to a parent.
                    if(iterator == path)
                    {
                        //We were passed a directory that already exists, nothing to do.
                        return;
                    }
                    break;  //valid directory already exists.
                }

                //We found a file not directory so delete it and continue up the tree
                Logger.info(LOGTAG, "Deleted " + iterator + " to create path " + path);
                FileUtils.delete(iterator);
            }
            iterator = dir.getParent();
        }

        //create the directory
        File newPath = new File(path);
        // mkdirs() also returns false if another thread created the directory in between, which is
        // then reported as a failure.
        if(!newPath.mkdirs())
        {
            Logger.error(LOGTAG, "Could not create directory: " + path);
            throw new IOException();
        }
    }

    /*********************************************************************************************************************
     * A FILE UTILITY METHOD - This will delete a file.
     *********************************************************************************************************************/
    public static void delete(String path) throws IOException
    {
        File f = new File(path);
        // A missing path is not an error; only a failed delete of an existing path throws.
        if (f.exists() && !f.delete())
        {
            Logger.error(LOGTAG, "Could not delete '" + path + "'");
            throw new IOException();
        }
    }
    
    public static void deleteFileOrDirectory(File fileOrDirectory) 
    {
        // Depth-first, so each directory is empty by the time it is deleted; failed deletes are
        // ignored.
        if (fileOrDirectory.isDirectory()) 
        {
            // listFiles() returns null when the directory cannot be read.
            File[] subList = fileOrDirectory.listFiles();
            for (File currentChild : subList) 
            {
                FileUtils.deleteFileOrDirectory(currentChild);
            }
        }
        
        fileOrDirectory.delete();
    }
    
    public static String getDirectory(String filename)
    {
        return new File(filename).getParent();
        
    }

    public static String getFilename(String filepath)
    {
        return new File(filepath).getName();
    }
    
    /***
     * @return true if the passed path exists 
     */
    public static boolean fileExists(String path)
    {
        // Null or empty paths count as absent instead of reaching the File constructor.
        if(Utilities.isNullOrEmpty(path))
        {
            return false;
        }
        
        File f = new File(path);
        return (f.exists());
    }
    
    /***
     * @return true if the passed path exists and is writable
     */
    public static boolean fileExistsAndIsWritable(String filename)
    {
        File f = new File(filename);
        if(f.exists())
        {
            if(f.canWrite())
                return true;
            else
                return false;    
        }
        else
        {
            return false;
        }
    }

    /***
     * @return true if the passed path exists and is readable
     */
    public static boolean fileExistsAndIsReadable(String filename)
    {
        File f = new File(filename);
        if(f.exists())
        {
            if(f.canRead())
                return true;
            else
                return false;    
        }
        else
        {
            return false;
        }
    }
    
    public static String readFile(String filename)
    {
        InputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(filename);
            // The stream is closed by readFile(InputStream); an IOException, including a missing
            // file, is rethrown unchecked.
            return readFile(inputStream);
            
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static String readFile(InputStream inputStream) throws IOException
    {
        InputStreamReader isr = null;
        try
        {
            // Content is always decoded as UTF-8, whatever the platform default.
            isr = new InputStreamReader(inputStream, "UTF-8");
            return readFile(isr);
        }
        finally
        {
            if(isr != null)
            {
                isr.close();
            }
            // The caller's stream is closed here even though the caller opened it.
            inputStream.close();
        }
    }

    public static String readFile(InputStreamReader isr) throws IOException
    {
        StringBuilder fileContents = new StringBuilder();

        char[] buf = new char[1024];
        int bytesRead;

        // The count is chars, not bytes; an empty file yields "".
        while ((bytesRead = isr.read(buf, 0, buf.length)) != -1)
        {
            fileContents.append(buf, 0, bytesRead);
        }
        return fileContents.toString();
    }
    
    public static void createBreadcrumbFile(String filepath, String filename)
    {
        // Slashes become underscores so the name stays one file inside filepath, e.g. "a/b"
        // becomes "a_b".
        filename = filename.replaceAll("/", "_");
        File breadcrumbFile = new File(filepath, filename);
        
        try
        {
            // Deletes any existing breadcrumb and creates the parent directories, so
            // createNewFile() then makes a fresh empty file.
            createNewFileObject(breadcrumbFile.getPath());
            breadcrumbFile.createNewFile();    
        }
        catch(IOException e)
        {
            // Failures are only logged; callers cannot tell if the file was created.
            Logger.warning(LOGTAG, e.getMessage());
        }
        
    }

    /*********************************************************************************************************************
     * A Utility method to get the file size.  If the file does not exist or if the file cannot be read,
     * then it will return 0.
     *********************************************************************************************************************/
    public static long getFileSize(final String filePath, final String filename)
    {
        File f = new File(filePath, filename);
        if (f.exists())
        {
            if (f.canRead())
            {
                return f.length();
            }
        }

        return 0;
    }


    /**
     * Compares on a per block basis.  Meaning that it will stop as soon as a block is determined unequal.
     * Or, if the file size does not match up with this check it is known not equal.
     */
    public static boolean areFilesEqual(String path1, String path2)
    {
        // length() is 0 for a missing file, so two missing paths pass the size check.
        long size1 = new File(path1).length();
        long size2 = new File(path2).length();

        if (size1 != size2)
        {
            Logger.info("FileUtils.areFileSizesEqual", "Size mismatch: " + size1 + " != " + size2);
            return false;   //file sizes dont match, so contents do not match.
        }

        InputStream is1 = null;
        InputStream is2 = null;

        int bufferSize = 32768; // 32K
        byte[] data1 = new byte[bufferSize];
        byte[] data2 = new byte[bufferSize];

        try
        {
            is1 = new FileInputStream(path1);
            is2 = new FileInputStream(path2);

            int read1 = 0;
            int read2 = 0;

            while (true)
            {
                read1 = is1.read(data1, 0, bufferSize);
                if (read1 == -1)
                {
                    // Sizes matched, so EOF on the first stream means all blocks compared equal.
                    return true;   // reached EOF on both...files are the same
                }

                read2 = is2.read(data2, 0, bufferSize);
                if (read2 == -1)
                {
                    return true;   // reached EOF on both...files are the same
                }

                // A short read on one stream alone is reported as unequal, even if the remaining
                // bytes would match.
                if (read1 != read2)
                {
                    Logger.info("FileUtils.areFileSizesEqual", "File block size mismatch");
                    return false;   // file data read sizes don't match, file is not the same
                }

                // The whole buffers are compared, not just the first read1 bytes; after a short
                // read, bytes left from the previous block are compared as well.
                if (!Arrays.equals(data1, data2))
                {
                    Logger.info("FileUtils.areFileSizesEqual", "File content mismatch");
                    return false;  // file data does not match, file is not the same
                }
            }

        }
        
        catch (IOException e)
        {
            // Any read error counts as unequal.
            Logger.warning("FileUtils.areFileSizesEqual", e);
            return false;
        }
        finally
        {
            if (is1 != null) try
            {
                is1.close();
            }
            catch (IOException e)
            {
            }
            if (is2 != null) try
            {
                is2.close();
            }
            catch (IOException e)
            {
            }
        }
    }
    
    public static String getFileMD5Hash(String fileToHash)
    {
        FileInputStream inputStream = null;
        
        if(fileToHash == null)
        {
            Logger.info("FileUtils.getFileMD5Hash", "null path when hashing");
            return null;            
        }
        
        try
        {
            inputStream = new FileInputStream(fileToHash);
            byte[] buffer = new byte[1024];
            int numRead = inputStream.read(buffer);
        
            // Reads in 1024-byte blocks and feeds only the bytes actually read into the digest.
            MessageDigest md = MessageDigest.getInstance("MD5");
            while(numRead != -1)
            {
                md.update(buffer, 0, numRead);
                numRead = inputStream.read(buffer);
            }
            
            // Left-pads with zeros to 32 uppercase hex digits, so a digest with a leading zero
            // byte still gives 32 characters.
            return String.format("%1$032X", new BigInteger(1, md.digest()));
            
        }
        catch (FileNotFoundException e)
        {
            Logger.warning("FileUtils.getFileMD5Hash", e);
            return null;
        }
        catch(Exception e)
        {
            Logger.error("FileUtils.getFileMD5Hash", e);
            return null;
        }
        finally
        {
            if(inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch(Exception e)
                {
                    Logger.error("FileUtils.getFileMD5Hash", e);
                }
            }
        }
        
    }
    
    public static boolean willThereBeEnoughSpaceAfterDeletion(IStorageAPI.StorageProperties prop, String fileToMove, String fileToDelete)
    {
        // Missing files have length 0; true only when free space plus the freed bytes strictly
        // exceeds the incoming size, e.g. 100 + 50 > 120.
        return (prop.freeSpaceInBytes + new File(fileToDelete).length() > (new File(fileToMove).length()));
    }

    private static final int transfer64K = 65536;

    /** 
     * Iterates through files in a directory and removes the ones that are older than
     * 'days' days old (from the current date)
     * @param dir Directory to process
     * @param days Number of days
     */
    public static void cleanupDirectory(String dir, int days)
    {
        File directory = new File(dir);
        
        if(!directory.exists() || !directory.isDirectory())
        {
            return;
        }
        
        final long DAY_MS = 1000L * 60 * 60 * 24;
        long now = new Date().getTime();
        // days is widened to long by the multiply, e.g. 7 days gives a limit of now minus
        // 604800000 ms.
        long dateLimit = now - (days * DAY_MS);
        
        // listFiles() returns null if the directory cannot be read.
        for(File file : directory.listFiles())
        {
            if (file.isDirectory())
            {
                //we also don't clean out sub-directories
                continue;
            }
            // delete() is attempted only for files older than the limit, and only their failures
            // are logged.
            if((file.lastModified() < dateLimit) && (!file.delete()))
            {
                Logger.warning("ImageCleanup", String.format("File %s failed to cleanup", file.getName()));
            }
        }
        
    }
    
    
    public static void deleteDirectoryWithContents(String dir)
    {
        File directory = new File(dir);
        
        if(directory.exists() && directory.isDirectory())
        {
            for(File f : directory.listFiles())
            {
                // Only files directly inside are deleted; a non-empty subdirectory fails here, and
                // so does the final delete.
                if (!f.delete())
                {
                    Logger.warning("ImageDeletion", String.format("Failed to delete %s", f.getName()));
                }
            }
        }
        if (!directory.delete())
        {
            Logger.error("FileUtils.deleteDirectoryWithContents()", String.format("Unable to delete folder: %s", directory.getName()));
        }
    }
    
    public static int countFilesInDirectory(String dir)
    {
        File directory = new File(dir);
        
        if(directory.exists() && directory.isDirectory())
        {
            // Counts files and subdirectories alike, one level deep.
            return directory.listFiles().length;
        }
        
        return 0;
    }
    
    /**
     * Read a file and convert it to a byte array.
     * @param fileName: Name of sound file saved on the device.
     * @return byte array representing the captured audio
     * @throws IOException
     */
    public static byte[] convertToByteArray(String fileName) throws IOException
    {
        File audiofile = new File(fileName);
        
        // A single read() may return fewer bytes than the file holds; the rest stay zero.
        byte[] audioData = new byte[(int) audiofile.length()]; //We won't read into files larger than Integer.MAX_VALUE bytes.
        
        FileInputStream fs = new FileInputStream(audiofile);          
        fs.read(audioData);
        fs.close();

        return audioData;                   
    }
    
    /**
     * Recreate the captured audiofile from a byte array.  
     * @param audioBytes: byte array representing captured audio
     * @param fileName: file name to save on the device.            
     * @return File - handle to the saved sound file.
     * @throws IOException 
     */
    public static File convertFromByteArray(byte[] audioBytes, String fileName) throws IOException
    {           
        File audioFile = new File(fileName);    

        // Overwrites an existing file; the stream is not closed if write throws.
        FileOutputStream fos = new FileOutputStream(audioFile); 
        fos.write(audioBytes);
        fos.close();  
        
        return audioFile;
    }
    


}
