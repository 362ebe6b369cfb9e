/*
 * Holds a photo's path, name and time, with equality based only on the path, ignoring case.
 */
package com.soldalin.party.model;

public class PhotoInfo
{
    public String name;
    public String path;

    public long time;

    public PhotoInfo(String path, String name, long time)
    {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object obj)
    {
        try
        {
            PhotoInfo photoInfo = (PhotoInfo) obj;
            // Name and time are ignored, so /a/B.jpg and /A/b.jpg are equal.
            return path.equalsIgnoreCase(photoInfo.path);
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        // Reached only when obj is not a PhotoInfo, so this falls back to identity comparison.
        return super.equals(obj);
    }

    @Override
    public String toString()
    {
        return "PhotoInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                '}';
    }
}
