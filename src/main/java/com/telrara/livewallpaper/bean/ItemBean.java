/*
 * Immutable record of one hot item (a name, an image id and a link), which HotFragment builds from
 * parallel resource arrays.
 */
package com.telrara.livewallpaper.bean;

public class ItemBean {

    private String name;
    private String imgid;
    private String link;

    public ItemBean(String name, String imgid, String link){
        this.name = name;
        this.imgid = imgid;
        this.link = link;
    }

    public String getName(){
        return name;
    }

    public String getImgid(){
        return imgid;
    }

    public String getLink(){
        return link;
    }
}
