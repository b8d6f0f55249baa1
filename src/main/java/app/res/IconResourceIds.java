package app.res;

/** Drawables of the messaging screens' icons (SMIIcons); each is the plain placeholder icon for now. */
public final class IconResourceIds {
  public static final int statusSending = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int statusSent = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int userAvatar = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int add = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int bannerBusinessHours = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int bannerConnection = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int botAvatar = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int camera = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int cancel = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int check = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int chevronDown = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int chevronEnd = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int delete = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int download = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int error = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int file = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int form = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int jumpTo = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int noSearch = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int optionsMenu = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int photo = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int placeholderImage = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int dorveNoCard = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int search = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int send = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int share = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int statusFailed = es.zenvivex.laligatv.R.drawable.smi_icon;
  public static final int statusRead = es.zenvivex.laligatv.R.drawable.smi_icon;
}
