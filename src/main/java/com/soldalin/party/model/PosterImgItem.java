/*
 * Holds one poster image URL with a selection flag that starts false.
 */
package com.soldalin.party.model;

public class PosterImgItem
{
    public String posterImgUrl;
    public boolean isSelect;

    public PosterImgItem(String posterImgUrl)
    {
        this.posterImgUrl = posterImgUrl;
    }

    public PosterImgItem()
    {
    }
}
