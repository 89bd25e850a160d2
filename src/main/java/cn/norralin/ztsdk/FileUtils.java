package cn.norralin.ztsdk;

import java.io.File;

public final class FileUtils
{
    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void clearDir(String path)
    {
        File[] files = new File(path).listFiles();
        if (files == null)
        {
            return;
        }
        for (File file : files)
        {
            if (file.isDirectory())
            {
                clearDir(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * The number of files directly inside the directory, 0 when it does not exist.
     */
    public static long countFiles(String path)
    {
        File[] files = new File(path).listFiles();
        return files == null ? 0 : files.length;
    }

    /**
     * Deletes the files directly inside the directory whose names end with suffix.
     */
    public static void deleteFiles(String path, String suffix)
    {
        File[] files = new File(path).listFiles();
        if (files == null)
        {
            return;
        }
        for (File file : files)
        {
            if (file.isFile() && file.getName().endsWith(suffix))
            {
                file.delete();
            }
        }
    }
}
