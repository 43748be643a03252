/*
 * View contract through which the home presenter hands over the fetched list of home page types.
 */
package com.brinotia.inextricable.modules.home.iview;

import com.brinotia.data.common.entity.HomePageType;
import com.brinotia.inextricable.base.IBaseView;

import java.util.List;

public interface IHomeView extends IBaseView {

    void getPageTypeSuccess(List<HomePageType> homePageTypes);

}
