/*
 * Defines the two sides of the person editor: the View that EditPersonActivity implements, and the
 * Presenter it drives. The presenter loads details, permission and position lists and pushes them
 * through showDetail, setAuthorityList and setPositionList; the view exposes the form's name,
 * phone and position for the presenter to read. The activity calls the "New" variants of loading,
 * adding and modifying.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.kpi.AuthorityBean;
import com.briviren.merchantsmobile.bean.kpi.PersonDetailBean;
import com.briviren.merchantsmobile.bean.kpi.PositionBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface EditPersonContract {
    interface View extends IView {
        public void showDetail(PersonDetailBean t);

        public String getName();

        public void setName(String name);

        public String getPhone();

        public void setPhone(String phone);

        public PositionBean getPosition();

        public void setPosition(PositionBean position);

        public void setAuthorityList(List<AuthorityBean> authorityList);

        public void setPositionList(List<PositionBean> positionList);
    }

    interface Presenter extends IPresenter {
        /**
         * parentId may be null when the new position has no parent.
         */
        public void createPosition(@NonNull String name, int type, @Nullable Integer parentId);

        public void loadPositionList();

        public void loadNewAuthorityList();

        public void loadAuthorityList();

        public void loadDetail();

        public void loadNewDetail();

        public void deletePerson();

        /**
         * authorityIds is the comma-joined id string that the activity builds from selected
         * permissions.
         */
        public void addPerson(@NonNull String name, @NonNull String phone,
                             @NonNull PositionBean position, @NonNull String authorityIds);

        public void addNewPerson(@NonNull String name, @NonNull String phone,
                             @NonNull PositionBean position, @NonNull String authorityIds);

        public void modifyPerson(@NonNull String personId, @NonNull String personName, @NonNull String phone, @NonNull PositionBean position, @NonNull String authorityIds);

        /**
         * personId is the id from the loaded detail; the other arguments come from the validated
         * form.
         */
        public void modifyNewPerson(@NonNull String personId, @NonNull String personName, @NonNull String phone, @NonNull PositionBean position, @NonNull String authorityIds);
    }
}
