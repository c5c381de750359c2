/*
 * Converts a photo count into a LayoutType and reads that type's templates from the
 * LayoutTemplateManager singleton. buildCollageList wraps every template of a type in a ModelItem
 * preview, all sharing one path list and a 130dp square size. getTemplateAt picks a single
 * template by index.
 */
package me.googleads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.widget.model.ModelItem;

/**
 * 模板工具
 */
public class CollageTemplateUtils {

    /**
     * 构建拼图列表，循环类型下的所有类型
     */
    public static List<ModelItem> buildCollageList(Context context, LayoutType layoutType, List<String> pathArr) {
        // A null type or path list returns null rather than an empty list, so callers must check
        // for null.
        if (layoutType == null || pathArr == null) {
            return null;
        }
        List<LayoutTemplate> layoutTemplateList = LayoutTemplateManager.getInstance(context).getTemplates(layoutType);
        List<ModelItem> models = new ArrayList();
        // Every preview gets the same 130dp square size, converted to pixels for this device.
        int width = DisplayUtil.dipToPx(context, 130);
        int height = DisplayUtil.dipToPx(context, 130);
        for (LayoutTemplate entity : layoutTemplateList) {
            ModelItem item = new ModelItem(context, false);
            // The same path list object is handed to every item built in the loop.
            item.setImagePathList(pathArr);
            item.setTemplateEntity(entity);
            item.setSize(width, height);
            models.add(item);
        }
        return models;
    }

    /**
     * 获取对应类型的模板，根据index获取
     */
    public static LayoutTemplate getTemplateAt(Context context,LayoutType layoutType,int index){
        if(layoutType==null){return null;}
        List<LayoutTemplate>  layoutTemplateList=LayoutTemplateManager.getInstance(context).getTemplates(layoutType);
        // An out-of-range index returns null. For example, index 3 of a three-template type gives
        // null.
        if(index>=0&&index<layoutTemplateList.size()){
            return layoutTemplateList.get(index);
        }
        return null;
    }
    /**
     * 根据数字匹配拼图类型，1-4
     */
    public static LayoutType toLayoutType(int num){
        // Any number outside 1–4, such as 0 or 5, matches no case and returns null.
        LayoutType type=null;
        switch (num){
            case 1:
                type=LayoutType.ONE_PHOTO;
                break;
            case 2:
                type=LayoutType.TWO_PHOTO;
                break;
            case 3:
                type=LayoutType.THREE_PHOTO;
                break;
            case 4:
                type=LayoutType.FOUR_PHOTO;
                break;
        }
        return type;
    }
}
