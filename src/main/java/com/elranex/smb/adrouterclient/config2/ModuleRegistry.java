/*
 * Holds shared editing state for the ad-making screens in public static fields. At class load it
 * also builds a list of five built-in ModuleTemplate layouts. Each template gets a background
 * drawable, add-icon offsets, label offsets, picture rectangles and two text styles, and ends with
 * resetImageViews. getModule returns templates by their position in that list. templateIndex and
 * picIndex record the current template and picture slot, and ModuleImageClickListener sets
 * picIndex when a module image is clicked.
 */
package com.elranex.smb.adrouterclient.config2;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.widget.VerticalScrollView;
import com.elranex.smb.adrouterclient.utils.ConnectionConfig;

import java.io.File;
import java.util.ArrayList;

public class ModuleRegistry {
    public static int captionSize;
    public static FrameLayout.LayoutParams captionLayoutParams = null;
    public static float scale = 0.75f;
    public static VerticalScrollView scrollView;
    /**
     * Drawable id of the caption on screen, or -1 when none is shown.
     */
    public static int captionResId = -1;
    /**
     * Position in the template list; the default 0 selects the first template built below.
     */
    public static int templateIndex = 0;
    /**
     * Current picture slot of the template. It is written by setPicIndex, which
     * ModuleImageClickListener calls with its own index after opening the add-picture dialog.
     */
    public static int picIndex=0;
    public static String cameraFilePath = "";

    public static int backgroundHeight = 0;
    public static int overlayAlpha = 230;
    public static boolean pictureSaved = false;
    public static boolean captionShown = false;
    public static boolean outerlinkFromHome = false;
    public static boolean newVersionFound = false;
    public static boolean drawEnabled = true;

    public static File savedFile;
    public static String saveName,savePath;

    /**
     * Created eagerly, so it is never null unless a caller assigns null.
     */
    public static ConnectionConfig newVersionInfo = new ConnectionConfig();
    private static ArrayList  modules;

    // built-in templates: image, text offsets, picture areas and the two text styles
    static {
        // Coordinates below are in the default 1080 by 1440 template space. Each template adds one
        // icon offset, one label offset and one rectangle per picture area, so index i of each
        // list describes the same area.
        modules = new ArrayList<ModuleTemplate>();
        ModuleTemplate templateModule1 = new ModuleTemplate();
        templateModule1.setImageRes(R.drawable.img_module_1);
        templateModule1.addIconOffsets(465);
        templateModule1.addLabelOffsets(55);
        // Template 1 has a single picture area covering the top 1080 by 1080 square, with its text
        // styles placed below it at tops 1160 and 1300.
        templateModule1.addRects(new Rect(0,0,1080,1080));
        ModuleTextStyle labelStyle = new ModuleTextStyle();
        labelStyle.setHintColor(Color.parseColor("#666666"));
        labelStyle.setMinWidth(100);
        labelStyle.setLeft(100);
        labelStyle.setTop(1160);
        templateModule1.setPrimaryLabel(labelStyle);

        ModuleTextStyle detailStyle = new ModuleTextStyle();
        detailStyle.setHintColor(Color.parseColor("#666666"));
        detailStyle.setMinWidth(60);
        detailStyle.setLeft(100);
        detailStyle.setTop(1300);
        templateModule1.setSecondaryLabel(detailStyle);
        // Runs after addRects because it sizes the image-view list from getRectCount. Without it
        // imageViews stays null and addImageView would fail.
        templateModule1.resetImageViews();
        modules.add(templateModule1);


        ModuleTemplate templateModule2 = new ModuleTemplate();
        templateModule2.setImageRes(R.drawable.img_module_2);
        templateModule2.addIconOffsets(142,323);
        // Two label offsets to match the two icon offsets and the two rectangles on the next line.
        templateModule2.addLabelOffsets(40,40);
        templateModule2.addRects(new Rect(36,518,416,1038),new Rect(442,47,1042,947));

        labelStyle = new ModuleTextStyle();
        labelStyle.setHintColor(Color.parseColor("#efea1d"));
        labelStyle.setMinWidth(100);
        labelStyle.setLeft(420);
        labelStyle.setTop(1170);
        templateModule2.setPrimaryLabel(labelStyle);

        detailStyle = new ModuleTextStyle();
        detailStyle.setHintColor(Color.parseColor("#373736"));
        detailStyle.setMinWidth(50);
        detailStyle.setLeft(680);
        detailStyle.setTop(1300);
        templateModule2.setSecondaryLabel(detailStyle);
        templateModule2.resetImageViews();
        modules.add(templateModule2);


        ModuleTemplate templateModule3 = new ModuleTemplate();
        templateModule3.setImageRes(R.drawable.img_module_3);
        templateModule3.addIconOffsets(20,250);
        templateModule3.addLabelOffsets(20,40);
        templateModule3.addRects(new Rect(0,400,1080,680),new Rect(0,700,1080,1440));
        labelStyle = new ModuleTextStyle();
        labelStyle.setHintColor(Color.parseColor("#ffffff"));
        labelStyle.setMinWidth(100);
        labelStyle.setLeft(120);
        labelStyle.setTop(110);
        templateModule3.setPrimaryLabel(labelStyle);

        detailStyle = new ModuleTextStyle();
        detailStyle.setHintColor(Color.parseColor("#3e3e3e"));
        detailStyle.setMinWidth(70);
        detailStyle.setLeft(120);
        detailStyle.setTop(240);
        templateModule3.setSecondaryLabel(detailStyle);
        templateModule3.resetImageViews();
        modules.add(templateModule3);

        ModuleTemplate templateModule4 = new ModuleTemplate();
        templateModule4.setImageRes(R.drawable.img_module_4);
        templateModule4.addIconOffsets(360, 180, 220);
        templateModule4.addLabelOffsets(40, 40, 40);
        // Template 4 has three areas: one tall area on the left and two stacked on the right,
        // matching its three icon and label offsets.
        templateModule4.addRects(new Rect(40, 370, 610, 1350), new Rect(630, 90, 1040, 670), new Rect(630, 690, 1040, 1350));
        labelStyle = new ModuleTextStyle();
        labelStyle.setHintColor(Color.parseColor("#e75428"));
        labelStyle.setMinWidth(80);
        labelStyle.setLeft(40);
        labelStyle.setTop(120);
        templateModule4.setPrimaryLabel(labelStyle);

        detailStyle = new ModuleTextStyle();
        detailStyle.setHintColor(Color.parseColor("#373736"));
        detailStyle.setMinWidth(50);
        detailStyle.setLeft(40);
        detailStyle.setTop(240);
        templateModule4.setSecondaryLabel(detailStyle);
        templateModule4.resetImageViews();
        modules.add(templateModule4);

        ModuleTemplate templateModule5 = new ModuleTemplate();
        templateModule5.setImageRes(R.drawable.img_module_5);
        // The only template that replaces the default Rectangle shape.
        templateModule5.setShape(ModuleShape.Circle);
        templateModule5.addIconOffsets(95, 95, 95, 95);
        templateModule5.addLabelOffsets(40, 40, 40, 40);
        // Four areas, matching the four icon and four label offsets added above.
        templateModule5.addRects(new Rect(345, 30, 797, 478), new Rect(698, 429, 1155, 878),
                new Rect(514, 823, 965, 1268), new Rect(42, 960, 503, 1408));
        labelStyle = new ModuleTextStyle();
        labelStyle.setHintColor(Color.parseColor("#efea1d"));
        labelStyle.setMinWidth(100);
        labelStyle.setLeft(50);
        labelStyle.setTop(520);
        templateModule5.setPrimaryLabel(labelStyle);

        detailStyle = new ModuleTextStyle();
        detailStyle.setHintColor(Color.parseColor("#543d23"));
        detailStyle.setMinWidth(70);
        detailStyle.setLeft(50);
        detailStyle.setTop(650);
        templateModule5.setSecondaryLabel(detailStyle);
        templateModule5.resetImageViews();
        // Templates sit at indexes 0 to 4 in the order they were added, and that index is what
        // getModule and templateIndex use.
        modules.add(templateModule5);

    }

    public static int getTemplateIndex() {
        return templateIndex;
    }

    /**
     * Throws IndexOutOfBoundsException for any i outside 0 to 4. The cast is needed because the
     * list field is a raw ArrayList.
     */
    public static ModuleTemplate getModule(int i) {
        Logger.logInfo("Module: getModule: "+i);
        return (ModuleTemplate)modules.get(i);
    }

    public static void setScrollView(VerticalScrollView scrollView) {
        ModuleRegistry.scrollView = scrollView;
    }

    public static void setCameraFilePath(String path) {
        cameraFilePath = path;
    }

    public static int getPicIndex() {
        return picIndex;
    }

    public static void setTemplateIndex(int templateIndex) {
        ModuleRegistry.templateIndex = templateIndex;
    }

    public static String getCameraFilePath() {
        return cameraFilePath;
    }

    public static void setPicIndex(int index) {
        picIndex = index;
    }

    public static int getCaptionResId() {
        return captionResId;
    }

    public static void setBackgroundHeight(int height) {
        backgroundHeight = height;
    }

    public static VerticalScrollView getScrollView() {
        return scrollView;
    }

    public static void setCaptionResId(int resId) {
        captionResId = resId;
    }
}
