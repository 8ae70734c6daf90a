/*
 * Keeps a family's children list and a chosen child stored through ChildrenInfoKeeper, asking
 * ClassController for them only when isEmptyChildInfo finds nothing usable stored. getChildInfo
 * sends the request for the logged-in user's uid. The callback stores the list only when the
 * status reads "success" and the data is non-empty, and it picks the first child as the choice
 * when none was saved. getChoiceChild then reads one child from that stored list by index.
 */
package com.app.jiaxiaotong.Manager;

import android.content.Context;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.controller.school.ClassController;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.obraro.common.callback.DefaultCallBack;

import java.util.List;

public class ChildrenInfoManager {

    public static void getChildInfo(final Context context){
        if(isEmptyChildInfo(context)){
            // The fetch is asynchronous, so callers of getChildInfo cannot expect stored data to
            // be present when it returns.
            ClassController.getFamilyChilds(context, UserInfoKeeper.readUserInfo(context).getUid(), new DefaultCallBack() {
                @Override
                public void onError(int errorId, String error) {

                }

                @Override
                public void onSuccess(int id, Object model) {
                    if(model != null){
                        ClassParentChildModel ccm = (ClassParentChildModel) model;
                        if ("success".equalsIgnoreCase(ccm.getStatus())) {
                            List<ClassParentChildModel> ccModels = ccm.getData();
                            if (ccModels != null && ccModels.size() != 0) {
                                ChildrenInfoKeeper.writeChildrenInfo(context, ccModels);
                                ClassParentChildModel choiceChild = ChildrenInfoKeeper.readChoiceChild(context);
                                // Only a missing choice is filled in, so a child picked earlier
                                // stays chosen after the list is refreshed.
                                if(choiceChild == null && ccModels != null){
                                    ChildrenInfoKeeper.writeChoiceChild(context, ccModels.get(0));
                                }
                            }

                        }
                    }

                }
            });
        }

    }

    /**
     * Returns false when the stored list is non-empty and either a choice is saved or the first
     * entry is non-null. For example, a stored list of [null] with no choice still counts as empty
     * and triggers a refetch.
     */
    public static boolean isEmptyChildInfo(Context context){
        boolean isEmpty = true;
        List<ClassParentChildModel> childInfo = ChildrenInfoKeeper.readChildrenInfo(context);
        if(childInfo != null && childInfo.size() != 0){
            ClassParentChildModel choiceChild = ChildrenInfoKeeper.readChoiceChild(context);
            if(choiceChild == null ){
                ClassParentChildModel child = childInfo.get(0);
                if(child != null){
                    isEmpty = false;
                }

            }else{
                isEmpty = false;
            }

        }

        return isEmpty;
    }
    public static ClassParentChildModel getChoiceChild(Context context , int choiceIndex){
        ClassParentChildModel model = null;
        List<ClassParentChildModel> childInfo = ChildrenInfoKeeper.readChildrenInfo(context);
        if(childInfo != null && childInfo.size() != 0){
            // choiceIndex must lie in 0..size-1, or get throws; null comes back only when no list
            // is stored or it is empty.
            model = childInfo.get(choiceIndex);

        }
        return model;
    }

}
