/*
 * A plain gallery model whose identity is its directory path, compared without regard to case.
 */
package com.soldalin.party.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One album folder of the gallery: its name, directory path, cover photo and photos.
 */
public class FolderInfo
{
    public String name;
    public String path;
    /** 封面图片路径 */
    public String photoPath;
    public List<PhotoInfo> photoInfoList = new ArrayList<>();

    /**
     * Equal when paths match ignoring case, so photos of one directory gather in one folder.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof FolderInfo))
        {
            return false;
        }
        FolderInfo folderInfo = (FolderInfo) obj;
        return path != null && path.equalsIgnoreCase(folderInfo.path);
    }

    @Override
    public int hashCode()
    {
        // Lower-cases the path before hashing, so paths that equalsIgnoreCase treats as equal,
        // such as /DCIM and /dcim, give the same hash.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
