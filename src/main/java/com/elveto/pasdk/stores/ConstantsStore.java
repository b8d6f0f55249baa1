/*
 * Holds the SDK's shared constants: enums for tabs, toasts, ad zones, analytics events,
 * settlements, settings and interaction kinds, plus string arrays of action names grouped as
 * tab-opening, wager-opening, panel and external actions. Several enums carry a wire string or
 * number next to the constant, read through getValue or a public field, while the rest have only
 * their enum names. The two static helpers convert in each direction: oddsDisplayKey builds a key
 * from an odds format, and settingItemByName maps a name string back to a SettingItem without
 * throwing.
 */
package com.elveto.pasdk.stores;

import android.text.TextUtils;

/**
 * Every member is static or a nested type, so no instance is needed to use any of it.
 */
public class ConstantsStore {

    /**
     * Each phase carries the snake_case string returned by getValue, e.g. MID_EVENT gives
     * "mid_event"; the constant name and that string differ in case, so compare against getValue
     * rather than name().
     */
    public enum EventStatusId {
        PRE_EVENT("pre_event"),
        MID_EVENT("mid_event"),
        POST_EVENT("post_event");

        final String value;

        EventStatusId(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Unknown is listed first, so it has ordinal 0 and comes ahead of the real tabs in values().
     */
    public enum TabType {
        Unknown,
        Wager,
        Play,
        Results,
        Shop,
        Leaderboard,
        Settings
    }

    public enum ToastLocation {
        Regular,
        QuickPlay,
        InPanel
    }

    /**
     * Action names grouped for opening tabs, in the order a caller iterating the array will see
     * them.
     */
    public static final String[] tabOpenActions = {
            "pasdkActionTabsOpenFirstTab",
            /* open play tab */
            "pasdkActionTabsOpenPlayTab",
            "pasdkActionTabsOpenFirstTabCheckBetModelToPlace"
    };

    public static final String[] wagerOpenActions = {
            "pasdkActionWagerOpenBetModelToPlace"
    };

    /**
     * Action names that change panel state, grouped by screen: book selection, settings items,
     * bets, phone and code entry, wait-for-registration screens, placement outcomes, results, PIN
     * handling, login and logout, toast shortcuts, leaderboard, config, tabs, user info and event
     * transitions. The trailing comma after the last entry is legal in a Java array initializer
     * and adds no element.
     */
    public static final String[] panelActions = {
            /* change current state of the panel */
            "pasdkActionPanelChangeState",

            /* select book */
            "pasdkActionBookSelected",
            /* open book selection */
            "pasdkActionOpenBookSelection",
            "pasdkActionCloseBookSelection",
            "pasdkActionSkipBookSelection",
            "pasdkActionBookSelectedWhenLoggedToPa",
            "pasdkActionCloseWaitForRegOnBookSelectedOnCodeValidatedWhenLoggedToPa",

            /* open settings item page */
            "pasdkActionOpenSettingItem",
            /* close settings item page */
            "pasdkActionCloseSettingItem",

            "pasdkActionOpenBet",
            /* close opened bet page */
            "pasdkActionCloseBet",

            "pasdkActionCloseInputPhoneNumber",
            "pasdkActionGetCodeOnInputPhoneNumber",
            /* skip to play on input phone number screen */
            "pasdkActionSkipToPlayOnPhoneNumber",
            /* select country */
            "pasdkActionSelectCountry",
            "pasdkActionCloseCountrySelection",
            "pasdkActionCloseInputCode",
            /* continue on input code screen */
            "pasdkActionContinueOnInputCode",
              /* go to play on input code screen */
            "pasdkActionSkipToPlayOnInputCode",

             /* close WaitForReg screen on CodeValidated screen */
            "pasdkActionCloseWaitForRegOnCodeValidated",
            "pasdkActionCloseWaitForReg",
            /* skip on WaitForReg screen */
            "pasdkActionSkipOnWaitForReg",

            "pasdkActionSelectAddBook",
            "pasdkActionCloseWaitForRegOnAddBook",
            "pasdkActionCloseWaitForRegOnAddBookOnCodeValidated",

            "pasdkActionSelectChangeBook",
            "pasdkActionCloseWaitForRegOnChangeBook",
            "pasdkActionCloseWaitForRegOnChangeBookOnCodeValidated",

            "pasdkActionReviewBetBeforePlace",
            "pasdkActionCancelBetBeforePlace",
            "pasdkActionShowBetAfterPlace",
            "pasdkActionShowUnavailableBetAfterPlace",
            "pasdkActionShowChangedOddsBetAfterPlace",
            "pasdkActionShowNoFundsBetAfterPlace",
            "pasdkActionCloseBetAfterPlace",
            "pasdkActionReopenBetAfterPlace",

            "pasdkActionOpenResults",
            "pasdkActionCloseResults",

            "pasdkActionCheckPinCode",
            "pasdkActionCancelCheckPinCode",
            "pasdkActionCheckPinCodeContinue",
            "pasdkActionCantRememberCode",
            "pasdkActionCancelCantRememberCode",
            "pasdkActionChangeOnCantRememberCode",
            "pasdkActionCreatePinFirstTime",
            "pasdkActionCancelCreatePinFirstTime",

            "pasdkActionOnLogout",
            "pasdkActionCloseSuccessLogin",

            "pasdkActionUpdateGameInfo",
            "pasdkActionUpdateCountriesList",

            "pasdkActionOpenEnterNewPin",
            "pasdkActionOpenSuccessChangePin",
            "pasdkActionCloseSuccessChangePin",
            "pasdkActionOpenBetFromToast",
            "pasdkActionOpenPlayFromToast",
            "pasdkActionOpenSettlementFromToast",

            "pasdkActionOpenLeaderboardEntry",
            "pasdkActionCloseLeaderboardEntry",

            "pasdkActionDelayInBackgroundExpired",

            "pasdkActionConfigReady",

            "pasdkActionUpdateAvailableTabs",

            /* updated available user info */
            "pasdkActionUpdateUserInfo",
            /* updated user available balance */
            "pasdkActionUpdateUserBalance",

            /* current tab re-selection */
            "pasdkActionCurrentTabReselect",
            "pasdkActionCurrentTabSelect",
            "pasdkActionTabUnselect",

            /* current event has finished */
            "pasdkActionCurrentEventHasFinished",
            /* event has finished and a new one is available */
            "pasdkActionCurrentEventHasFinishedAndNextIsAvailable",
            /* event has finished and a new one is not available */
            "pasdkActionCurrentEventHasFinishedAndNextIsNotAvailable",
            "pasdkActionNewEventHasBeenAcquired",

    };

    /**
     * Constants are spelled in lowercase snake_case, so name() already yields the zone string,
     * e.g. bottom_bet_listing.name() is "bottom_bet_listing".
     */
    public enum AdZoneType {
        toast,
        bottom_general,
        bottom_bet_listing,
        bottom_gamification_listing,
        bottom_bet_detail,
        bottom_gamification_detail,
        bet_placed,
        leaderboard_main,
        leaderboard_bottom,
        sportsbook,
        shop_main,
        quick_play
    }

    /**
     * Names with the pasdkExternalAction prefix, kept apart from the pasdkAction names in
     * panelActions.
     */
    public static final String[] externalActions = {
            "pasdkExternalActionDisplayChannels",
            "pasdkExternalActionDisplayEvents",
            "pasdkExternalActionApplyDemoUrl",
            "pasdkExternalActionRequestOrientation"
    };

    public enum CurrentDeviceType {
        unknown,
        mobile,
        tv
    }

    /**
     * Analytics event names in snake_case, so name() gives the event string directly;
     * PlayStore.placePlay reports play_placed from this set.
     */
    public enum AppEventType {
        pa_app_open, //pa app open
        pa_app_close, //pa app close
        toast_view, //toast представлено
        on_resume, //pasdk app resume
        on_pause, //pasdk_app pause
        heartbeat,
        play_detail_view,
        play_placed,
        play_result_view,
        change_event,
        change_channel,
        ad_view,
        ad_click,
        ad_error,
        pa_login_success,
        book_login_success,
        book_pa_login_success,
        add_book, //when the add book action performed
        change_book,
        pa_phone_code_verify,
        book_phone_code_verify,
        pa_resend_code,
        book_resend_code,
        pa_get_code,
        book_get_code,
        book_qr_code_view,
        book_select_country_code,
        book_login_fail, //sdk login failure
        bet_in_list_click,
        bet_review_clicked,
        bet_placed,
        bet_cancel,
        bet_now_click,
        bet_detail_view,
        bet_accepted, //pasdk accepted
        bet_rejected, //pasdk rejected
        select_book, //sdk select book click
        shop_tab_click,
        your_results_view,
        leaderboard_tab_click
    }

    /**
     * The names match the lowercase wire strings of WebSocketMessageType apart from BALANCE, e.g.
     * play_winner here and PLAY_WINNER("play_winner") there.
     */
    public enum SettlementType {
        play_winner,
        play_lost,
        bet_winner,
        bet_lost
    }

    /**
     * Unknown is the fallback that settingItemByName returns for a null, empty or unmatched name.
     */
    public enum SettingItem {
        Unknown,
        Login,
        LoadWallet,
        ChangeBook,
        AddBook,
        ChangePin,
        OddsFormat,
        Notifications,
        Redeem,
        Logout,
        ChangeChannel
    }

    /**
     * Unlike EventStatusId and the others with getters, the wire string here is read through the
     * public value field.
     */
    public enum WebSocketMessageType {
        BALANCE("balance"),
        PLAY_WINNER("play_winner"),
        BET_WINNER("bet_winner"),
        PLAY_LOST("play_lost"),
        BET_LOST("bet_lost");

        public final String value;

        WebSocketMessageType(final String value) {
            this.value = value;
        }
    }

    public enum LeaderboardFilterTable {
        event,
        month,
        season
    }

    public enum PanelMode {
        common,
        limited_landscape
    }

    public enum SelectBookContextType {
        login_to_book_click,
        change_book_click,
        add_book_click,
        login_signup_click
    }

    /**
     * CENTER maps to "middle", not "center", so code that parses or emits positions must use
     * getValue rather than the constant name.
     */
    public enum ButtonPositionMode {
        TOP("top"),
        BOTTOM("bottom"),
        CENTER("middle");

        final String value;

        ButtonPositionMode(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum LoginCodeStatus {
        CODE_LOGIN_IN_PROGRESS(1),
        CODE_STATUS_ACCEPTED(1),
        CODE_LOGIN_FAILURE(2);

        final int value;

        LoginCodeStatus(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Wire strings use hyphens, e.g. POST_USER_LOGIN is "post-user-login"; value is
     * package-private with no getter, so only code in this package can read it.
     */
    public enum WsFlowContext {
        INITIAL("initial"),
        POST_USER_LOGOUT("post-user-logout"),
        POST_USER_LOGIN("post-user-login"),
        POST_CHANNEL_SELECTION("post-channel-selection");

        final String value;

        WsFlowContext(final String value) {
            this.value = value;
        }
    }

    /**
     * Each flow accepts two spellings, hyphenated and underscored, e.g. MULTI_EVENT matches
     * "multi-event" or "multi_event", so a matcher has to check every entry of getValues.
     */
    public enum SdkInitFlowType {
        SINGLE_CHANNEL(new String[]{"single-channel", "single_channel"}),
        MULTI_CHANNEL(new String[]{"multi-channel", "multi_channel"}),
        MULTI_EVENT(new String[]{"multi-event", "multi_event"});

        final String[] value;

        SdkInitFlowType(final String[] value) {
            this.value = value;
        }

        /**
         * Returns the stored array itself, not a copy, so every caller shares it and should treat
         * it as read-only.
         */
        public String[] getValues() {
            return this.value;
        }
    }

    public enum OddsDisplayType {
        None,
        American,
        Decimal,
        Fractional
    }

    /**
     * Lower-cases the constant name with the default locale and prefixes "odds_": Fractional gives
     * "odds_fractional" and None gives "odds_none". A null type throws NullPointerException.
     */
    public static String oddsDisplayKey(final OddsDisplayType type) {
        return "odds_" + type.name().toLowerCase();
    }

    public enum InteractionType {
        bet,
        play,
        settlement
    }

    /**
     * Wire strings use a hyphen where the constant has an underscore, e.g. PSEUDO_BETTING is
     * "pseudo-betting". PlayStore shows only PREDICTIVE, RATING and TRIVIA plays and maps only
     * TRIVIA and RATING to a win or loss.
     */
    public enum InteractionSubType {
        UNKNOWN("unknown"),
        PSEUDO_BETTING("pseudo-betting"),
        PREDICTIVE("predictive"),
        RATING("rating"),
        TRIVIA("trivia");

        final String value;

        InteractionSubType(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum OpenPlayActionType {
        unknown,
        next_play_click,
        on_screen_duration_over,
        play_result_view_close_click,
        toast_click,
        skip_reporting
    }

    /**
     * Matches by exact, case-sensitive enum name, so "Logout" returns Logout but "logout" returns
     * Unknown. Unlike SettingItem.valueOf, it never throws: null, empty and unmatched names all
     * fall through to Unknown.
     */
    public static SettingItem settingItemByName(final String name) {
        // TextUtils.isEmpty treats null and "" alike, so the loop never compares against a null
        // name.
        if (!TextUtils.isEmpty(name)) {
            for (final SettingItem value : SettingItem.values()) {
                if (name.equals(value.name())) {
                    return value;
                }
            }
        }
        return SettingItem.Unknown;
    }

}
