/*
 * Collects the messaging screens' icon drawables as static int fields, each copied from the app's
 * R.drawable entry with the same name after the smi_ prefix, so Java and Kotlin code can refer to
 * them by short names. Each field is assigned once, when the class is initialized.
 */
package app.res;

/** Drawables of the messaging screens' icons (SMIIcons): a placeholder each, the buttons with their word. */
public final class IconResourceIds {
  /**
   * The four delivery-status icons are split: sending and sent are here, and failed and read are
   * at the end of the list.
   */
  public static final int statusSending = es.zenvivex.laligatv.R.drawable.smi_status_sending;
  public static final int statusSent = es.zenvivex.laligatv.R.drawable.smi_status_sent;
  /**
   * The avatar pair is split as well: userAvatar is here, and botAvatar comes a few fields below.
   */
  public static final int userAvatar = es.zenvivex.laligatv.R.drawable.smi_user_avatar;
  public static final int add = es.zenvivex.laligatv.R.drawable.smi_add;
  public static final int bannerBusinessHours = es.zenvivex.laligatv.R.drawable.smi_banner_business_hours;
  public static final int bannerConnection = es.zenvivex.laligatv.R.drawable.smi_banner_connection;
  public static final int botAvatar = es.zenvivex.laligatv.R.drawable.smi_bot_avatar;
  public static final int camera = es.zenvivex.laligatv.R.drawable.smi_camera;
  public static final int cancel = es.zenvivex.laligatv.R.drawable.smi_cancel;
  public static final int check = es.zenvivex.laligatv.R.drawable.smi_check;
  public static final int chevronDown = es.zenvivex.laligatv.R.drawable.smi_chevron_down;
  public static final int chevronEnd = es.zenvivex.laligatv.R.drawable.smi_chevron_end;
  public static final int delete = es.zenvivex.laligatv.R.drawable.smi_delete;
  public static final int download = es.zenvivex.laligatv.R.drawable.smi_download;
  public static final int error = es.zenvivex.laligatv.R.drawable.smi_error;
  public static final int file = es.zenvivex.laligatv.R.drawable.smi_file;
  public static final int form = es.zenvivex.laligatv.R.drawable.smi_form;
  public static final int jumpTo = es.zenvivex.laligatv.R.drawable.smi_jump_to;
  public static final int noSearch = es.zenvivex.laligatv.R.drawable.smi_no_search;
  public static final int optionsMenu = es.zenvivex.laligatv.R.drawable.smi_options_menu;
  public static final int photo = es.zenvivex.laligatv.R.drawable.smi_photo;
  public static final int placeholderImage = es.zenvivex.laligatv.R.drawable.smi_placeholder_image;
  public static final int dorveNoCard = es.zenvivex.laligatv.R.drawable.smi_dorve_no_card;
  public static final int search = es.zenvivex.laligatv.R.drawable.smi_search;
  public static final int send = es.zenvivex.laligatv.R.drawable.smi_send;
  public static final int share = es.zenvivex.laligatv.R.drawable.smi_share;
  public static final int statusFailed = es.zenvivex.laligatv.R.drawable.smi_status_failed;
  public static final int statusRead = es.zenvivex.laligatv.R.drawable.smi_status_read;
}
