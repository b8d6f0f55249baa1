package app.res;

/**
 * Every field is a compile-time constant, so its value is copied into each class that reads it.
 * Changing a value here has no effect on callers compiled earlier until they are rebuilt.
 */
public final class ResourceIds {
  /**
   * Each upper letter has a base id plus variants 0 and 1, which sit far apart. For example,
   * colorUpperA is 0x7f06047a and colorUpperA0 is 0x7f0604b4, so one id cannot be derived from
   * another by a fixed offset.
   */
  public static final int colorUpperA = 0x7f06047a;
  public static final int colorUpperA0 = 0x7f0604b4;
  public static final int colorUpperA1 = 0x7f0604e8;
  public static final int colorUpperB = 0x7f06047b;
  public static final int colorUpperB0 = 0x7f0604b5;
  public static final int colorUpperB1 = 0x7f0604e9;
  public static final int colorUpperC = 0x7f06047c;
  public static final int colorUpperC0 = 0x7f0604b6;
  public static final int colorUpperC1 = 0x7f0604ea;
  public static final int colorUpperD = 0x7f06047d;
  public static final int colorUpperD0 = 0x7f0604b7;
  public static final int colorUpperD1 = 0x7f0604eb;
  public static final int colorUpperE = 0x7f06047e;
  public static final int colorUpperE0 = 0x7f0604b8;
  public static final int colorUpperE1 = 0x7f0604ec;
  public static final int colorUpperF = 0x7f06047f;
  public static final int colorUpperF0 = 0x7f0604b9;
  public static final int colorUpperF1 = 0x7f0604ed;
  public static final int colorUpperG = 0x7f060480;
  public static final int colorUpperG0 = 0x7f0604ba;
  public static final int colorUpperG1 = 0x7f0604ee;
  public static final int colorUpperH = 0x7f060481;
  public static final int colorUpperH0 = 0x7f0604bb;
  public static final int colorUpperH1 = 0x7f0604ef;
  public static final int colorUpperI = 0x7f060482;
  public static final int colorUpperI0 = 0x7f0604bc;
  public static final int colorUpperI1 = 0x7f0604f0;
  public static final int colorUpperJ = 0x7f060483;
  public static final int colorUpperJ0 = 0x7f0604bd;
  public static final int colorUpperJ1 = 0x7f0604f1;
  public static final int colorUpperK = 0x7f060484;
  public static final int colorUpperK0 = 0x7f0604be;
  public static final int colorUpperK1 = 0x7f0604f2;
  public static final int colorUpperL = 0x7f060485;
  public static final int colorUpperL0 = 0x7f0604bf;
  public static final int colorUpperL1 = 0x7f0604f3;
  public static final int colorUpperM = 0x7f060486;
  public static final int colorUpperM0 = 0x7f0604c0;
  public static final int colorUpperM1 = 0x7f0604f4;
  public static final int colorUpperN = 0x7f060487;
  public static final int colorUpperN0 = 0x7f0604c1;
  public static final int colorUpperN1 = 0x7f0604f5;
  public static final int colorUpperO = 0x7f060488;
  public static final int colorUpperO0 = 0x7f0604c2;
  public static final int colorUpperO1 = 0x7f0604f6;
  /**
   * Base ids mostly rise by one per letter but have gaps. Here 0x7f060489 is skipped after
   * colorUpperO, and 0x7f06048b is skipped before colorUpperQ, so id arithmetic by letter breaks
   * from P on.
   */
  public static final int colorUpperP = 0x7f06048a;
  public static final int colorUpperP0 = 0x7f0604c3;
  public static final int colorUpperP1 = 0x7f0604f7;
  public static final int colorUpperQ = 0x7f06048c;
  public static final int colorUpperQ0 = 0x7f0604c4;
  public static final int colorUpperQ1 = 0x7f0604f8;
  public static final int colorUpperR = 0x7f06048d;
  public static final int colorUpperR0 = 0x7f0604c5;
  public static final int colorUpperR1 = 0x7f0604f9;
  public static final int colorUpperS = 0x7f06048e;
  public static final int colorUpperS0 = 0x7f0604c6;
  public static final int colorUpperS1 = 0x7f0604fa;
  public static final int colorUpperT = 0x7f06048f;
  public static final int colorUpperT0 = 0x7f0604c7;
  public static final int colorUpperT1 = 0x7f0604fb;
  public static final int colorUpperU = 0x7f060490;
  public static final int colorUpperU0 = 0x7f0604c8;
  public static final int colorUpperU1 = 0x7f0604fc;
  public static final int colorUpperV = 0x7f060491;
  public static final int colorUpperV0 = 0x7f0604c9;
  public static final int colorUpperV1 = 0x7f0604fd;
  public static final int colorUpperW = 0x7f060492;
  public static final int colorUpperW0 = 0x7f0604ca;
  public static final int colorUpperW1 = 0x7f0604fe;
  public static final int colorUpperX = 0x7f060493;
  public static final int colorUpperX0 = 0x7f0604cb;
  public static final int colorUpperX1 = 0x7f0604ff;
  public static final int colorUpperY = 0x7f060494;
  public static final int colorUpperY0 = 0x7f0604cc;
  public static final int colorUpperY1 = 0x7f060500;
  public static final int colorUpperZ = 0x7f060495;
  public static final int colorUpperZ0 = 0x7f0604cd;
  public static final int colorUpperZ1 = 0x7f060501;
  /**
   * The lower base ids run directly below the upper ones: colorLowerZ is 0x7f060479 and
   * colorUpperA is 0x7f06047a. Each lower letter has variants shifted from its upper counterpart,
   * with A0 at 0x7f060496 right after colorUpperZ.
   */
  public static final int colorLowerA = 0x7f06045f;
  public static final int colorLowerA0 = 0x7f060496;
  public static final int colorLowerA1 = 0x7f0604ce;
  /**
   * Only lower letters A through K have a variant 2; from L onward the variants stop at 1.
   */
  public static final int colorLowerA2 = 0x7f060502;
  public static final int colorLowerB = 0x7f060460;
  public static final int colorLowerB0 = 0x7f060497;
  public static final int colorLowerB1 = 0x7f0604cf;
  public static final int colorLowerB2 = 0x7f060503;
  public static final int colorLowerC = 0x7f060461;
  public static final int colorLowerC0 = 0x7f060498;
  public static final int colorLowerC1 = 0x7f0604d0;
  public static final int colorLowerC2 = 0x7f060504;
  public static final int colorLowerD = 0x7f060462;
  public static final int colorLowerD0 = 0x7f060499;
  public static final int colorLowerD1 = 0x7f0604d1;
  public static final int colorLowerD2 = 0x7f060505;
  public static final int colorLowerE = 0x7f060463;
  public static final int colorLowerE0 = 0x7f06049a;
  public static final int colorLowerE1 = 0x7f0604d2;
  public static final int colorLowerE2 = 0x7f060506;
  public static final int colorLowerF = 0x7f060464;
  public static final int colorLowerF0 = 0x7f06049b;
  public static final int colorLowerF1 = 0x7f0604d3;
  public static final int colorLowerF2 = 0x7f060507;
  public static final int colorLowerG = 0x7f060465;
  public static final int colorLowerG0 = 0x7f06049c;
  public static final int colorLowerG1 = 0x7f0604d4;
  public static final int colorLowerG2 = 0x7f060508;
  public static final int colorLowerH = 0x7f060466;
  public static final int colorLowerH0 = 0x7f06049d;
  public static final int colorLowerH1 = 0x7f0604d5;
  public static final int colorLowerH2 = 0x7f060509;
  public static final int colorLowerI = 0x7f060467;
  public static final int colorLowerI0 = 0x7f06049e;
  public static final int colorLowerI1 = 0x7f0604d6;
  public static final int colorLowerI2 = 0x7f06050a;
  public static final int colorLowerJ = 0x7f060468;
  public static final int colorLowerJ0 = 0x7f06049f;
  public static final int colorLowerJ1 = 0x7f0604d7;
  public static final int colorLowerJ2 = 0x7f06050b;
  public static final int colorLowerK = 0x7f060469;
  /**
   * Variant 0 skips a value here, jumping from 0x7f06049f for J0 to 0x7f0604a1 for K0.
   */
  public static final int colorLowerK0 = 0x7f0604a1;
  public static final int colorLowerK1 = 0x7f0604d8;
  public static final int colorLowerK2 = 0x7f06050c;
  public static final int colorLowerL = 0x7f06046a;
  public static final int colorLowerL0 = 0x7f0604a2;
  public static final int colorLowerL1 = 0x7f0604d9;
  /**
   * The base ids skip 0x7f06046b between colorLowerL and colorLowerM, and variant 0 likewise skips
   * 0x7f0604a3.
   */
  public static final int colorLowerM = 0x7f06046c;
  public static final int colorLowerM0 = 0x7f0604a4;
  public static final int colorLowerM1 = 0x7f0604da;
  public static final int colorLowerN = 0x7f06046d;
  public static final int colorLowerN0 = 0x7f0604a5;
  public static final int colorLowerN1 = 0x7f0604db;
  public static final int colorLowerO = 0x7f06046e;
  public static final int colorLowerO0 = 0x7f0604a6;
  public static final int colorLowerO1 = 0x7f0604dc;
  public static final int colorLowerP = 0x7f06046f;
  public static final int colorLowerP0 = 0x7f0604a7;
  public static final int colorLowerP1 = 0x7f0604dd;
  public static final int colorLowerQ = 0x7f060470;
  public static final int colorLowerQ0 = 0x7f0604a8;
  public static final int colorLowerQ1 = 0x7f0604de;
  public static final int colorLowerR = 0x7f060471;
  public static final int colorLowerR0 = 0x7f0604a9;
  public static final int colorLowerR1 = 0x7f0604df;
  public static final int colorLowerS = 0x7f060472;
  /**
   * Variant 0 jumps from 0x7f0604a9 for R0 to 0x7f0604ac for S0, leaving two values unused.
   */
  public static final int colorLowerS0 = 0x7f0604ac;
  public static final int colorLowerS1 = 0x7f0604e0;
  public static final int colorLowerT = 0x7f060473;
  public static final int colorLowerT0 = 0x7f0604ad;
  public static final int colorLowerT1 = 0x7f0604e1;
  public static final int colorLowerU = 0x7f060474;
  public static final int colorLowerU0 = 0x7f0604ae;
  public static final int colorLowerU1 = 0x7f0604e2;
  public static final int colorLowerV = 0x7f060475;
  public static final int colorLowerV0 = 0x7f0604af;
  public static final int colorLowerV1 = 0x7f0604e3;
  public static final int colorLowerW = 0x7f060476;
  public static final int colorLowerW0 = 0x7f0604b0;
  public static final int colorLowerW1 = 0x7f0604e4;
  public static final int colorLowerX = 0x7f060477;
  public static final int colorLowerX0 = 0x7f0604b1;
  public static final int colorLowerX1 = 0x7f0604e5;
  public static final int colorLowerY = 0x7f060478;
  public static final int colorLowerY0 = 0x7f0604b2;
  public static final int colorLowerY1 = 0x7f0604e6;
  public static final int colorLowerZ = 0x7f060479;
  public static final int colorLowerZ0 = 0x7f0604b3;
  public static final int colorLowerZ1 = 0x7f0604e7;
  // part chat: colours of the messaging screens (res/values/colors_chat.xml)
  public static final int avatarBackground = es.zenvivex.laligatv.R.color.smi_avatar_background;
  public static final int avatarForeground = es.zenvivex.laligatv.R.color.smi_avatar_foreground;
  public static final int bannerBackground = es.zenvivex.laligatv.R.color.smi_banner_background;
  public static final int bannerText = es.zenvivex.laligatv.R.color.smi_banner_text;
  public static final int cameraButtonActive = es.zenvivex.laligatv.R.color.smi_camera_button_active;
  public static final int cameraButtonBgActive = es.zenvivex.laligatv.R.color.smi_camera_button_bg_active;
  public static final int cameraButtonBgFocused = es.zenvivex.laligatv.R.color.smi_camera_button_bg_focused;
  public static final int cameraButtonBgPressed = es.zenvivex.laligatv.R.color.smi_camera_button_bg_pressed;
  public static final int cameraButtonFocused = es.zenvivex.laligatv.R.color.smi_camera_button_focused;
  public static final int cameraButtonPressed = es.zenvivex.laligatv.R.color.smi_camera_button_pressed;
  public static final int carouselBackground = es.zenvivex.laligatv.R.color.smi_carousel_background;
  public static final int carouselButtonBackground = es.zenvivex.laligatv.R.color.smi_carousel_button_background;
  public static final int carouselButtonText = es.zenvivex.laligatv.R.color.smi_carousel_button_text;
  public static final int carouselButtonTextDisabled = es.zenvivex.laligatv.R.color.smi_carousel_button_text_disabled;
  public static final int carouselImageBackground = es.zenvivex.laligatv.R.color.smi_carousel_image_background;
  public static final int carouselProgressIndicatorActive = es.zenvivex.laligatv.R.color.smi_carousel_progress_indicator_active;
  public static final int carouselProgressIndicatorInActive = es.zenvivex.laligatv.R.color.smi_carousel_progress_indicator_in_active;
  public static final int carouselSelectedHighlight = es.zenvivex.laligatv.R.color.smi_carousel_selected_highlight;
  public static final int carouselSelectedIconBackground = es.zenvivex.laligatv.R.color.smi_carousel_selected_icon_background;
  public static final int carouselSelectedIconForeground = es.zenvivex.laligatv.R.color.smi_carousel_selected_icon_foreground;
  public static final int carouselSubTitleText = es.zenvivex.laligatv.R.color.smi_carousel_sub_title_text;
  public static final int carouselTitleText = es.zenvivex.laligatv.R.color.smi_carousel_title_text;
  public static final int chatBackground = es.zenvivex.laligatv.R.color.smi_chat_background;
  public static final int chatSeparator = es.zenvivex.laligatv.R.color.smi_chat_separator;
  public static final int colorBackground = es.zenvivex.laligatv.R.color.smi_color_background;
  public static final int colorError = es.zenvivex.laligatv.R.color.smi_color_error;
  public static final int colorHighlight = es.zenvivex.laligatv.R.color.smi_color_highlight;
  public static final int colorOnBackground = es.zenvivex.laligatv.R.color.smi_color_on_background;
  public static final int colorOnBackgroundSemiTransparent = es.zenvivex.laligatv.R.color.smi_color_on_background_semi_transparent;
  public static final int colorOnPrimary = es.zenvivex.laligatv.R.color.smi_color_on_primary;
  public static final int colorOnSecondary = es.zenvivex.laligatv.R.color.smi_color_on_secondary;
  public static final int colorOnSecondarySemiTransparent = es.zenvivex.laligatv.R.color.smi_color_on_secondary_semi_transparent;
  public static final int colorOnSecondaryTransparent = es.zenvivex.laligatv.R.color.smi_color_on_secondary_transparent;
  public static final int colorOnSecondaryVariant = es.zenvivex.laligatv.R.color.smi_color_on_secondary_variant;
  public static final int colorOnSurface = es.zenvivex.laligatv.R.color.smi_color_on_surface;
  public static final int colorOnSurfaceVariant = es.zenvivex.laligatv.R.color.smi_color_on_surface_variant;
  public static final int colorPrimary = es.zenvivex.laligatv.R.color.smi_color_primary;
  public static final int colorPrimaryVariant = es.zenvivex.laligatv.R.color.smi_color_primary_variant;
  public static final int colorSecondary = es.zenvivex.laligatv.R.color.smi_color_secondary;
  public static final int colorSecondaryActive = es.zenvivex.laligatv.R.color.smi_color_secondary_active;
  public static final int colorSecondaryHighlight = es.zenvivex.laligatv.R.color.smi_color_secondary_highlight;
  public static final int colorSuccess = es.zenvivex.laligatv.R.color.smi_color_success;
  public static final int colorSurface = es.zenvivex.laligatv.R.color.smi_color_surface;
  public static final int colorSurfaceHighlight = es.zenvivex.laligatv.R.color.smi_color_surface_highlight;
  public static final int colorSurfaceSecondary = es.zenvivex.laligatv.R.color.smi_color_surface_secondary;
  public static final int colorSurfaceVariant = es.zenvivex.laligatv.R.color.smi_color_surface_variant;
  public static final int colorTertiary = es.zenvivex.laligatv.R.color.smi_color_tertiary;
  public static final int colorWarning = es.zenvivex.laligatv.R.color.smi_color_warning;
  public static final int dorvenoBackground = es.zenvivex.laligatv.R.color.smi_dorveno_background;
  public static final int dorvenoBorder = es.zenvivex.laligatv.R.color.smi_dorveno_border;
  public static final int dorvenoButton = es.zenvivex.laligatv.R.color.smi_dorveno_button;
  public static final int dorvenoButtonActive = es.zenvivex.laligatv.R.color.smi_dorveno_button_active;
  public static final int dorvenoButtonText = es.zenvivex.laligatv.R.color.smi_dorveno_button_text;
  public static final int dorvenoDisabled = es.zenvivex.laligatv.R.color.smi_dorveno_disabled;
  public static final int dorvenoError = es.zenvivex.laligatv.R.color.smi_dorveno_error;
  public static final int dorvenoInputBackground = es.zenvivex.laligatv.R.color.smi_dorveno_input_background;
  public static final int dorvenoText = es.zenvivex.laligatv.R.color.smi_dorveno_text;
  public static final int dorvenoTextActive = es.zenvivex.laligatv.R.color.smi_dorveno_text_active;
  public static final int formBackButton = es.zenvivex.laligatv.R.color.smi_form_back_button;
  public static final int formBackButtonText = es.zenvivex.laligatv.R.color.smi_form_back_button_text;
  public static final int formBackground = es.zenvivex.laligatv.R.color.smi_form_background;
  public static final int formCellIconBackgroundDisabled = es.zenvivex.laligatv.R.color.smi_form_cell_icon_background_disabled;
  public static final int formCellIconDisabled = es.zenvivex.laligatv.R.color.smi_form_cell_icon_disabled;
  public static final int formConfirmationButtonCancel = es.zenvivex.laligatv.R.color.smi_form_confirmation_button_cancel;
  public static final int formConfirmationButtonCancelBorder = es.zenvivex.laligatv.R.color.smi_form_confirmation_button_cancel_border;
  public static final int formConfirmationButtonCancelText = es.zenvivex.laligatv.R.color.smi_form_confirmation_button_cancel_text;
  public static final int formConfirmationButtonLeave = es.zenvivex.laligatv.R.color.smi_form_confirmation_button_leave;
  public static final int formConfirmationButtonLeaveText = es.zenvivex.laligatv.R.color.smi_form_confirmation_button_leave_text;
  public static final int formDatePickerIcon = es.zenvivex.laligatv.R.color.smi_form_date_picker_icon;
  public static final int formInputBackground = es.zenvivex.laligatv.R.color.smi_form_input_background;
  public static final int formInputBorder = es.zenvivex.laligatv.R.color.smi_form_input_border;
  public static final int formInputBorderActive = es.zenvivex.laligatv.R.color.smi_form_input_border_active;
  public static final int formInputBorderError = es.zenvivex.laligatv.R.color.smi_form_input_border_error;
  public static final int formInputFooterLabel = es.zenvivex.laligatv.R.color.smi_form_input_footer_label;
  public static final int formInputText = es.zenvivex.laligatv.R.color.smi_form_input_text;
  public static final int formInputTitleText = es.zenvivex.laligatv.R.color.smi_form_input_title_text;
  public static final int formNextButton = es.zenvivex.laligatv.R.color.smi_form_next_button;
  public static final int formNextButtonText = es.zenvivex.laligatv.R.color.smi_form_next_button_text;
  public static final int formOptionButtonBackground = es.zenvivex.laligatv.R.color.smi_form_option_button_background;
  public static final int formOptionButtonBorder = es.zenvivex.laligatv.R.color.smi_form_option_button_border;
  public static final int formOptionButtonBorderRequired = es.zenvivex.laligatv.R.color.smi_form_option_button_border_required;
  public static final int formOptionButtonBorderSelected = es.zenvivex.laligatv.R.color.smi_form_option_button_border_selected;
  public static final int formOptionButtonIcon = es.zenvivex.laligatv.R.color.smi_form_option_button_icon;
  public static final int formOptionButtonText = es.zenvivex.laligatv.R.color.smi_form_option_button_text;
  public static final int formOptionTextError = es.zenvivex.laligatv.R.color.smi_form_option_text_error;
  public static final int formOptionTitle = es.zenvivex.laligatv.R.color.smi_form_option_title;
  public static final int formProgressBarForeground = es.zenvivex.laligatv.R.color.smi_form_progress_bar_foreground;
  public static final int formSubTitleText = es.zenvivex.laligatv.R.color.smi_form_sub_title_text;
  public static final int formSubmitButton = es.zenvivex.laligatv.R.color.smi_form_submit_button;
  public static final int formSubmitButtonText = es.zenvivex.laligatv.R.color.smi_form_submit_button_text;
  public static final int formTitleText = es.zenvivex.laligatv.R.color.smi_form_title_text;
  public static final int listPickerTitleBackground = es.zenvivex.laligatv.R.color.smi_list_picker_title_background;
  public static final int listPickerTitleText = es.zenvivex.laligatv.R.color.smi_list_picker_title_text;
  public static final int loadingAvatar = es.zenvivex.laligatv.R.color.smi_loading_avatar;
  public static final int loadingBackground = es.zenvivex.laligatv.R.color.smi_loading_background;
  public static final int loadingInputTextPlaceholder = es.zenvivex.laligatv.R.color.smi_loading_input_text_placeholder;
  public static final int loadingReceivedBubbleBackground = es.zenvivex.laligatv.R.color.smi_loading_received_bubble_background;
  public static final int loadingSentBubbleBackground = es.zenvivex.laligatv.R.color.smi_loading_sent_bubble_background;
  public static final int loadingTextPlaceholder = es.zenvivex.laligatv.R.color.smi_loading_text_placeholder;
  public static final int messageSearchHighlightBackgroundAgent = es.zenvivex.laligatv.R.color.smi_message_search_highlight_background_agent;
  public static final int messageSearchHighlightBackgroundUser = es.zenvivex.laligatv.R.color.smi_message_search_highlight_background_user;
  public static final int messageSearchHighlightBorderAgent = es.zenvivex.laligatv.R.color.smi_message_search_highlight_border_agent;
  public static final int messageSearchHighlightBorderUser = es.zenvivex.laligatv.R.color.smi_message_search_highlight_border_user;
  public static final int messageSearchHighlightTextAgent = es.zenvivex.laligatv.R.color.smi_message_search_highlight_text_agent;
  public static final int messageSearchHighlightTextUser = es.zenvivex.laligatv.R.color.smi_message_search_highlight_text_user;
  public static final int messageSearchInputBar = es.zenvivex.laligatv.R.color.smi_message_search_input_bar;
  public static final int participantClientMenuBackground = es.zenvivex.laligatv.R.color.smi_participant_client_menu_background;
  public static final int participantClientMenuButton = es.zenvivex.laligatv.R.color.smi_participant_client_menu_button;
  public static final int participantClientMenuButtonBorder = es.zenvivex.laligatv.R.color.smi_participant_client_menu_button_border;
  public static final int participantClientMenuButtonSelected = es.zenvivex.laligatv.R.color.smi_participant_client_menu_button_selected;
  public static final int participantClientMenuButtonText = es.zenvivex.laligatv.R.color.smi_participant_client_menu_button_text;
  public static final int participantClientMenuItemBackground = es.zenvivex.laligatv.R.color.smi_participant_client_menu_item_background;
  public static final int participantClientMenuItemFocusBackground = es.zenvivex.laligatv.R.color.smi_participant_client_menu_item_focus_background;
  public static final int participantClientMenuItemIcon = es.zenvivex.laligatv.R.color.smi_participant_client_menu_item_icon;
  public static final int participantClientMenuItemText = es.zenvivex.laligatv.R.color.smi_participant_client_menu_item_text;
  public static final int participantClientMenuSearchIcon = es.zenvivex.laligatv.R.color.smi_participant_client_menu_search_icon;
  public static final int placeholderBackground = es.zenvivex.laligatv.R.color.smi_placeholder_background;
  public static final int receivedBubbleBackground = es.zenvivex.laligatv.R.color.smi_received_bubble_background;
  public static final int receivedBubbleBorder = es.zenvivex.laligatv.R.color.smi_received_bubble_border;
  public static final int receivedBubbleText = es.zenvivex.laligatv.R.color.smi_received_bubble_text;
  public static final int sentBubbleBackground = es.zenvivex.laligatv.R.color.smi_sent_bubble_background;
  public static final int sentBubbleText = es.zenvivex.laligatv.R.color.smi_sent_bubble_text;
  public static final int timestamp = es.zenvivex.laligatv.R.color.smi_timestamp;
  public static final int transcriptBackground = es.zenvivex.laligatv.R.color.smi_transcript_background;
  public static final int transcriptButtonCancel = es.zenvivex.laligatv.R.color.smi_transcript_button_cancel;
  public static final int transcriptButtonCancelBorder = es.zenvivex.laligatv.R.color.smi_transcript_button_cancel_border;
  public static final int transcriptButtonCancelText = es.zenvivex.laligatv.R.color.smi_transcript_button_cancel_text;
  public static final int transcriptButtonLeave = es.zenvivex.laligatv.R.color.smi_transcript_button_leave;
  public static final int transcriptButtonLeaveBorder = es.zenvivex.laligatv.R.color.smi_transcript_button_leave_border;
  public static final int transcriptButtonLeaveText = es.zenvivex.laligatv.R.color.smi_transcript_button_leave_text;
  public static final int transcriptProgressIndicator = es.zenvivex.laligatv.R.color.smi_transcript_progress_indicator;
  public static final int transcriptProgressIndicatorBackground = es.zenvivex.laligatv.R.color.smi_transcript_progress_indicator_background;
  public static final int transcriptText = es.zenvivex.laligatv.R.color.smi_transcript_text;
  public static final int typingIndicatorText = es.zenvivex.laligatv.R.color.smi_typing_indicator_text;
  public static final int unknownEntryErrorIconBackground = es.zenvivex.laligatv.R.color.smi_unknown_entry_error_icon_background;
  // part chat: texts of the messaging screens (res/values/strings_chat.xml)
  public static final int requiredFieldLabel = es.zenvivex.laligatv.R.string.smi_required_field_label;
  public static final int termsAndConditionsLabel = es.zenvivex.laligatv.R.string.smi_terms_and_conditions_label;
  public static final int requiredFieldError = es.zenvivex.laligatv.R.string.smi_required_field_error;
  public static final int emailFormatError = es.zenvivex.laligatv.R.string.smi_email_format_error;
  public static final int numberFormatError = es.zenvivex.laligatv.R.string.smi_number_format_error;
  public static final int phoneFormatError = es.zenvivex.laligatv.R.string.smi_phone_format_error;
  public static final int termsNotAcceptedError = es.zenvivex.laligatv.R.string.smi_terms_not_accepted_error;
  public static final int dorveNoStartLabel = es.zenvivex.laligatv.R.string.smi_dorve_no_start_label;
  public static final int submissionReceiptLabel = es.zenvivex.laligatv.R.string.smi_submission_receipt_label;
  public static final int dorveNoButtonLabel = es.zenvivex.laligatv.R.string.smi_dorve_no_button_label;
  public static final int dorveNoTitle = es.zenvivex.laligatv.R.string.smi_dorve_no_title;
  public static final int dorveNoEntryText = es.zenvivex.laligatv.R.string.smi_dorve_no_entry_text;
  public static final int inputPlaceholder = es.zenvivex.laligatv.R.string.smi_input_placeholder;
  public static final int attachDescription = es.zenvivex.laligatv.R.string.smi_attach_description;
  public static final int sendDescription = es.zenvivex.laligatv.R.string.smi_send_description;
  public static final int attachmentImageDescription = es.zenvivex.laligatv.R.string.smi_attachment_image_description;
  public static final int removeAttachment = es.zenvivex.laligatv.R.string.smi_remove_attachment;
  public static final int photoLabel = es.zenvivex.laligatv.R.string.smi_photo_label;
  public static final int cameraLabel = es.zenvivex.laligatv.R.string.smi_camera_label;
  public static final int documentLabel = es.zenvivex.laligatv.R.string.smi_document_label;
  public static final int bottomSheetTitle = es.zenvivex.laligatv.R.string.smi_bottom_sheet_title;
  public static final int attachmentLimitReached = es.zenvivex.laligatv.R.string.smi_attachment_limit_reached;
  public static final int heading = es.zenvivex.laligatv.R.string.smi_chat_feed_heading;
  public static final int dateBreakLabel = es.zenvivex.laligatv.R.string.smi_date_break_label;
  public static final int saveFileDescription = es.zenvivex.laligatv.R.string.smi_save_file_description;
  public static final int notificationBadgeNewMessage = es.zenvivex.laligatv.R.string.smi_notification_badge_new_message;
  public static final int notificationBadgeClose = es.zenvivex.laligatv.R.string.smi_notification_badge_close;
  public static final int navigationIconDescription = es.zenvivex.laligatv.R.string.smi_navigation_icon_description;
}
