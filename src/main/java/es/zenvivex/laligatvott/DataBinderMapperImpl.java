/*
 * Maps layout resource ids and layout tag strings to the data-binding classes of eight layouts.
 * getDataBinder turns a resource id into a private constant from 1 to 8 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the view's tag against the expected "layout/<name>_0"
 * string and constructs the matching binding. getLayoutId goes the other way, from tag string to
 * resource id, through InnerLayoutIdLookup. convertBrIdToString names binding variable ids through
 * InnerBrLookup, and collectDependencies returns three further mappers.
 */
package es.zenvivex.laligatvott;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.FrameDataBindingImpl;
import app.binding.OtherDeviceDataBinding;
import app.binding.PageContainerFragmentBinding;
import app.binding.PointNameItemBinding;
import app.binding.SubscriptionItemBindingImpl;
import app.binding.SubscriptionProductBinding;
import app.binding.TextTypeItemBinding;
import app.binding.VideoCardDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private layout constants start at 1 because SparseIntArray.get returns 0 for an absent
   * key, and getDataBinder treats 0 as an unknown layout. Any new constant must stay positive and
   * distinct.
   */
  private static final int LAYOUT_ITEMCARDPRODUCTGROUP = 1;

  private static final int LAYOUT_ITEMGAMLAYOUT = 2;

  private static final int LAYOUT_MBCAROUSELPAGECONTAINER = 3;

  private static final int LAYOUT_MBITEMCARDGROUP = 4;

  private static final int LAYOUT_MBITEMDELETEACCOUNTERROR = 5;

  private static final int LAYOUT_MBITEMPAGECONTAINER = 6;

  private static final int LAYOUT_MBITEMSUBSCRIPTIONFEATURE = 7;

  private static final int LAYOUT_MOBILEITEMOTHERDEVICE = 8;

  /**
   * Keyed by layout resource id and valued by the private constants above; it is sized for the
   * eight entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(es.zenvivex.laligatv.R.layout.item_card_productgroup, LAYOUT_ITEMCARDPRODUCTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(es.zenvivex.laligatv.R.layout.item_gam_layout, LAYOUT_ITEMGAMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(es.zenvivex.laligatv.R.layout.mb_carousel_page_container, LAYOUT_MBCAROUSELPAGECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(es.zenvivex.laligatv.R.layout.mb_item_card_group, LAYOUT_MBITEMCARDGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(es.zenvivex.laligatv.R.layout.mb_item_delete_account_error, LAYOUT_MBITEMDELETEACCOUNTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(es.zenvivex.laligatv.R.layout.mb_item_page_container, LAYOUT_MBITEMPAGECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(es.zenvivex.laligatv.R.layout.mb_item_subscription_feature, LAYOUT_MBITEMSUBSCRIPTIONFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(es.zenvivex.laligatv.R.layout.mobile_item_other_device, LAYOUT_MOBILEITEMOTHERDEVICE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_gam_layout maps to 2, and a view tagged "layout/item_gam_layout_0"
    // then yields a FrameDataBindingImpl. An unlisted id maps to 0 and falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view of a known layout that has no tag cannot be matched to a binding, so this case
      // raises an error instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCARDPRODUCTGROUP: {
          // In each case only the "_0" tag variant is accepted; any other tag for that layout
          // throws instead of returning null.
          if ("layout/item_card_productgroup_0".equals(tag)) {
            return new SubscriptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_card_productgroup is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGAMLAYOUT: {
          if ("layout/item_gam_layout_0".equals(tag)) {
            return new FrameDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_gam_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MBCAROUSELPAGECONTAINER: {
          if ("layout/mb_carousel_page_container_0".equals(tag)) {
            return new PageContainerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mb_carousel_page_container is invalid. Received: " + tag);
        }
        case  LAYOUT_MBITEMCARDGROUP: {
          if ("layout/mb_item_card_group_0".equals(tag)) {
            return new SubscriptionProductBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mb_item_card_group is invalid. Received: " + tag);
        }
        case  LAYOUT_MBITEMDELETEACCOUNTERROR: {
          if ("layout/mb_item_delete_account_error_0".equals(tag)) {
            return new PointNameItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mb_item_delete_account_error is invalid. Received: " + tag);
        }
        case  LAYOUT_MBITEMPAGECONTAINER: {
          if ("layout/mb_item_page_container_0".equals(tag)) {
            return new VideoCardDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mb_item_page_container is invalid. Received: " + tag);
        }
        case  LAYOUT_MBITEMSUBSCRIPTIONFEATURE: {
          if ("layout/mb_item_subscription_feature_0".equals(tag)) {
            return new TextTypeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mb_item_subscription_feature is invalid. Received: " + tag);
        }
        case  LAYOUT_MOBILEITEMOTHERDEVICE: {
          if ("layout/mobile_item_other_device_0".equals(tag)) {
            return new OtherDeviceDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mobile_item_other_device is invalid. Received: " + tag);
        }
      }
    }
    // Returning null means this mapper does not handle the id, which is the result for every
    // layout absent from the lookup.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag missing from InnerLayoutIdLookup both return 0, the same value that
    // marks an absent layout elsewhere.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, 1 and 2, so an unknown id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Every call builds a new list of new mapper instances; the capacity of 3 matches the three
    // entries added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new es.zenvivex.laligatvott.common.DataBinderMapperImpl());
    result.add(new es.zenvivex.laligatvott.commonUI.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Binding variable ids: 0 maps to "_all", 1 to "label" and 2 to "selected".
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "label");
      sKeys.put(2, "selected");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Reverse lookup at the tag level: each "layout/<name>_0" tag string maps to the layout
     * resource id of one of the same eight layouts.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/item_card_productgroup_0", es.zenvivex.laligatv.R.layout.item_card_productgroup);
      sKeys.put("layout/item_gam_layout_0", es.zenvivex.laligatv.R.layout.item_gam_layout);
      sKeys.put("layout/mb_carousel_page_container_0", es.zenvivex.laligatv.R.layout.mb_carousel_page_container);
      sKeys.put("layout/mb_item_card_group_0", es.zenvivex.laligatv.R.layout.mb_item_card_group);
      sKeys.put("layout/mb_item_delete_account_error_0", es.zenvivex.laligatv.R.layout.mb_item_delete_account_error);
      sKeys.put("layout/mb_item_page_container_0", es.zenvivex.laligatv.R.layout.mb_item_page_container);
      sKeys.put("layout/mb_item_subscription_feature_0", es.zenvivex.laligatv.R.layout.mb_item_subscription_feature);
      sKeys.put("layout/mobile_item_other_device_0", es.zenvivex.laligatv.R.layout.mobile_item_other_device);
    }
  }
}
