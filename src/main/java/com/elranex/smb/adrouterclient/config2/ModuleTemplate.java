/*
 * Each template is filled by appending to parallel lists, so the order of calls fixes which offset
 * belongs to which rectangle. Nothing checks that the icon, label and rectangle counts agree.
 */
package com.elranex.smb.adrouterclient.config2;

import android.graphics.Rect;
import android.widget.ImageView;

import com.elranex.smb.adrouterclient.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad layout: a background image, picture areas with matching add icon and label offsets, a
 * shape and two text styles.
 */
public class ModuleTemplate {
    private int width;
    private int height;
    private int imageRes;
    private int deviceWidth;
    private int deviceHeight;
    private ArrayList imageViews;
    private ArrayList rects;
    private ModuleShape shape;
    private ArrayList iconOffsets;
    private List extra;
    private ArrayList labelOffsets;
    private ModuleTextStyle primaryLabel;
    private ModuleTextStyle secondaryLabel;
    /**
     * Delegates to the sized constructor with 1080 by 1440, which already sets the shape to
     * Rectangle.
     */
    public ModuleTemplate() {
        this(1080, 1440);
        //默认尺寸为1080,1440的矩形
        shape = ModuleShape.Rectangle;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * Requires resetImageViews to have been called first, since imageViews is null until then.
     */
    public void addImageView(ImageView img){
        imageViews.add(img);
    }

    public void setPrimaryLabel(ModuleTextStyle builder) {
        primaryLabel = builder;
    }

    public void setSecondaryLabel(ModuleTextStyle builder) {
        secondaryLabel = builder;
    }


    public void setShape(ModuleShape shape) {
        this.shape = shape;
    }

    public ModuleTemplate(int width, int height) {
        rects = new ArrayList<Rect>();
        iconOffsets = new ArrayList<Integer>();
        extra = new ArrayList<Integer>();
        labelOffsets = new ArrayList<Integer>();
        this.width = width;
        this.height = height;
        deviceHeight = (int)DisplayUtils.screenWidth;
        deviceWidth = (int)DisplayUtils.screenHeight;
        shape = ModuleShape.Rectangle;
    }
    /**
     * Appends each value in argument order, so offsets added across several calls keep extending
     * the same list.
     */
    public void addIconOffsets(int ... offset) {
        for(int i:offset) iconOffsets.add(i);
    }

    public void addRects(Rect ... rect) {
        for(Rect r:rect) rects.add(r);
    }

    public Rect getRect(int i) {
        return (Rect)rects.get(i);
    }

    /**
     * Discards any views added earlier and starts an empty list. The rectangle count sets only the
     * initial capacity, not the size.
     */
    public void resetImageViews(){
        imageViews=new ArrayList<ImageView>(getRectCount());
    }

    public void addLabelOffsets(int ... offset) {
        for(int i:offset) labelOffsets.add(i);
    }

    public int getRectCount() {
        return rects.size();
    }

    /**
     * Unboxes the stored Integer; an index at or beyond the number of offsets added throws
     * IndexOutOfBoundsException.
     */
    public int getIconOffset(int i) {
        return (Integer)iconOffsets.get(i);
    }

    public int getLabelOffset(int i) {
        return (Integer)labelOffsets.get(i);
    }

    public ModuleShape getShape() {
        return shape;
    }

    public ModuleTextStyle getPrimaryLabel() {
        return primaryLabel;
    }

    public ModuleTextStyle getSecondaryLabel() {
        return secondaryLabel;
    }

    /**
     * Returns the live list, so views added by callers land in this template.
     */
    public ArrayList getImageViews() {
        return imageViews;
    }
}
