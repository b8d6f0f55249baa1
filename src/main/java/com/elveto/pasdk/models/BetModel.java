/*
 * Builds a bet or play market from a parsed JSON map and rejects entries that have no market id or
 * question. fromMap copies scalar fields through JsonUtils, derives a market key and the play
 * flag, then parses each outcome. For two-team layouts it also collects the distinct outcome
 * images. The getters answer layout and interaction questions, with getLayoutType applying the
 * fallback layout. buildRequestParams turns the model into request parameters for a bet or a play.
 * getOutcomes and getDistinctImages return the model's own lists.
 */
package com.elveto.pasdk.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elveto.pasdk.models.base.BaseModel;
import com.elveto.pasdk.stores.ConstantsStore;
import com.elveto.pasdk.util.Logger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BetModel extends BaseModel {
    public String bookMarketId;
    public String bookMarketName;
    public long betTypeId;
    public long betTypeInstanceId;
    public long betVariable;
    public long betweenViewDelay;
    public long bookId;
    public long expiry;
    public long gamePartMax;
    public long gamePartMin;
    public ImageModel image;
    public BigInteger marketId;
    public String marketKey;
    public long marketTypeId;
    public long onScreenDuration;
    public long playerId;
    public long postBetPlacementDuration;
    public long teamId;
    public long timestamp;
    /**
     * Filled only by fromMap, in the order the outcomes appear in the map.
     */
    public final List<OutcomeContent> outcomes = new ArrayList<>();
    /**
     * Stays null unless a two-team market has an outcome with an image; hasDistinctImages handles
     * both the null and the empty case.
     */
    public List<ImageModel> distinctImages = null;
    /**
     * fromMap replaces this default with the map's interaction_type value.
     */
    public String interactionType = ConstantsStore.InteractionType.bet.name();
    public String interactionSubType = null;
    public long pointsValue;
    /**
     * Not read from the map; it is set through setBetSetId and sent only with non-play requests.
     */
    public BigInteger betSetId;
    public long marketQuestionId;
    public LayoutType layoutType;
    /**
     * Used only when layoutType is Unknown; see getLayoutType.
     */
    public LayoutType fallbackLayoutType;
    public long limitOptions;
    public String limitOutcomesRule;
    public String gamePartName;
    public boolean isDefault;
    public boolean playInteraction;
    public String marketQuestion;

    public enum LayoutType {
        Unknown,
        TwoTeam,
        TwoTeamPlusOne,
        PlayerSingle,
        OverUnder,
        YesNo,
        MultiOptionLimitN,
        PlayerListLimitN
    }

    public BetModel(Map<?, ?> model) {
        super(model);
    }

    /**
     * Returns null when pa_market_id parses to zero or pa_market_question is empty. Otherwise it
     * returns a model, even when outcomes are missing or malformed.
     */
    public static BetModel fromMap(Map<?, ?> map) {
        BetModel betModel = new BetModel(map);
        betModel.marketId = JsonUtils.getBigInteger(map, "pa_market_id");
        if (betModel.marketId.equals(BigInteger.ZERO)) {
            Logger.log("BetModel", "No marketId: " + map);
            return null;
        }
        betModel.marketQuestion = JsonUtils.getString(map, "pa_market_question");
        if (TextUtils.isEmpty(betModel.marketQuestion)) {
            Logger.log("BetModel", "No marketQuestion: " + map);
            return null;
        }
        betModel.marketQuestionId = JsonUtils.getLong(map, "pa_market_question_id");
        betModel.bookMarketId = JsonUtils.getString(map, "book_market_id");
        betModel.bookMarketName = JsonUtils.getString(map, "book_market_name");
        betModel.marketTypeId = JsonUtils.getLong(map, "market_type_id");
        betModel.betTypeId = JsonUtils.getLong(map, "bet_type_id");
        betModel.betTypeInstanceId = JsonUtils.getLong(map, "bet_type_instance_id");
        // The layout is read before the outcome loop because isTwoTeam, which the loop calls,
        // depends on it.
        betModel.layoutType = JsonUtils.getLayoutType(map, "pa_market_layout");
        betModel.fallbackLayoutType = JsonUtils.getLayoutType(map, "pa_market_fallback_layout");
        betModel.limitOptions = JsonUtils.getLong(map, "limit_options");
        betModel.onScreenDuration = JsonUtils.getLong(map, "on_screen_duration");
        betModel.betweenViewDelay = JsonUtils.getLong(map, "between_view_delay");
        betModel.postBetPlacementDuration = JsonUtils.getLong(map, "post_bet_placement_duration");
        betModel.gamePartName = JsonUtils.getString(map, "game_part_name");
        betModel.gamePartMin = JsonUtils.getLong(map, "game_part_min");
        betModel.gamePartMax = JsonUtils.getLong(map, "game_part_max");
        betModel.playerId = JsonUtils.getLong(map, "player_id");
        betModel.teamId = JsonUtils.getLong(map, "team_id");
        betModel.betVariable = JsonUtils.getLong(map, "bet_variable");
        betModel.bookId = JsonUtils.getLong(map, "book_id");
        betModel.limitOutcomesRule = JsonUtils.getString(map, "limit_outcomes_rule");
        betModel.isDefault = JsonUtils.getBoolean(map, "is_default");
        betModel.image = ImageModel.fromMap(JsonUtils.getMap(map, "image"));
        // Uses the raw layoutType, not getLayoutType, so the fallback never enters the key.
        // Example: market 42, question hash 123, type 7 and layout TwoTeam give 42_123_7_TwoTeam.
        betModel.marketKey = betModel.marketId + "_" + betModel.marketQuestion.hashCode() + "_" + betModel.marketTypeId + "_" + betModel.layoutType.toString();
        betModel.interactionType = JsonUtils.getString(map, "interaction_type");
        // A market counts as a play only when interaction_type exactly equals the play constant
        // name; any other or missing value counts as a bet.
        betModel.playInteraction = ConstantsStore.InteractionType.play.name().equals(betModel.interactionType);
        betModel.interactionSubType = JsonUtils.getString(map, "interaction_sub_type");
        betModel.pointsValue = JsonUtils.getLong(map, "points_value");
        betModel.expiry = JsonUtils.getLong(map, "expiry");
        Logger.log("BetModel", betModel.marketId + "; question=" + betModel.marketQuestion);
        Logger.log("BetModel", betModel.marketId + "; bookId=" + betModel.bookId);
        // A missing or non-list outcomes value leaves outcomes empty.
        List list = map.get("outcomes") instanceof List ? (List) map.get("outcomes") : null;
        if (list != null && !list.isEmpty()) {
            for (Object obj : list) {
                // Each entry is cast to Map and passed with the partially built model; outcomes
                // for which the parser returns null are dropped.
                OutcomeContent outcome = OutcomeContent.fromMap((Map) obj, betModel);
                if (outcome != null) {
                    betModel.outcomes.add(outcome);
                    // Two-team layouts collect each distinct outcome image once
                    if (betModel.isTwoTeam() && outcome.hasImage()) {
                        if (betModel.distinctImages == null) {
                            betModel.distinctImages = new ArrayList();
                        }
                        ImageModel outcomeImage = outcome.getImage();
                        if (outcomeImage != null) {
                            boolean found = false;
                            Iterator<ImageModel> it = betModel.distinctImages.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    // Images count as equal when compareTo returns 0. For example,
                                    // outcomes team A, team B and draw, with the draw using team
                                    // A's image, yield two entries.
                                    if (it.next().compareTo(outcomeImage) == 0) {
                                        found = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (!found) {
                                betModel.distinctImages.add(outcomeImage);
                            }
                        }
                    }
                }
            }
        }
        return betModel;
    }

    public ImageModel getImage() {
        return this.image;
    }

    public List<ImageModel> getDistinctImages() {
        return this.distinctImages;
    }

    public boolean hasDistinctImages() {
        return this.distinctImages != null && !this.distinctImages.isEmpty();
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Linear search by outcome id; returns null when no outcome matches.
     */
    public OutcomeContent findOutcome(BigInteger bigInteger) {
        for (OutcomeContent outcomeContent : this.outcomes) {
            if (outcomeContent.getId().equals(bigInteger)) {
                return outcomeContent;
            }
        }
        return null;
    }

    public long getBookId() {
        return this.bookId;
    }

    public String getBookMarketId() {
        return this.bookMarketId;
    }

    public String getBookMarketName() {
        return this.bookMarketName;
    }

    public long getBetweenViewDelay() {
        return this.betweenViewDelay;
    }

    /**
     * True for plays with at most four outcomes: four outcomes gives true, five gives false.
     */
    public boolean isSmallSet() {
        return isPlay() && this.outcomes.size() <= 4;
    }

    public long getPostBetPlacementDuration() {
        return this.postBetPlacementDuration;
    }

    public long getExpiry() {
        return this.expiry;
    }

    public String getMarketKey() {
        return this.marketKey;
    }

    public boolean isOverUnder() {
        return getLayoutType() == LayoutType.OverUnder;
    }

    /**
     * Requires both the PlayerSingle layout and a non-empty market image URL.
     */
    public boolean isPlayerSingle() {
        return getLayoutType() == LayoutType.PlayerSingle && hasImage();
    }

    /**
     * Takes the fallback into account: Unknown with fallback TwoTeamPlusOne counts as two-team.
     */
    public boolean isTwoTeam() {
        return getLayoutType() == LayoutType.TwoTeam || getLayoutType() == LayoutType.TwoTeamPlusOne;
    }

    public boolean isPlay() {
        return this.playInteraction;
    }

    public void setBetSetId(BigInteger bigInteger) {
        this.betSetId = bigInteger;
    }

    @NonNull
    public ConstantsStore.InteractionSubType getInteractionSubTypeEnum() {
        // An empty and an unmatched sub-type string both map to UNKNOWN, so callers never get
        // null.
        if (TextUtils.isEmpty(this.interactionSubType)) {
            return ConstantsStore.InteractionSubType.UNKNOWN;
        }
        for (ConstantsStore.InteractionSubType interactionSubType : ConstantsStore.InteractionSubType.values()) {
            if (interactionSubType.getValue().equals(this.interactionSubType)) {
                return interactionSubType;
            }
        }
        return ConstantsStore.InteractionSubType.UNKNOWN;
    }

    public String getInteractionSubType() {
        // Returns an empty string instead of null, so callers can compare or concatenate without a
        // null check.
        return TextUtils.isEmpty(this.interactionSubType) ? "" : this.interactionSubType;
    }

    public String getInteractionType() {
        return TextUtils.isEmpty(this.interactionType) ? "" : this.interactionType;
    }

    public Map<String, String> buildRequestParams(Map<String, String> map) {
        // Works on a copy of the caller's map, which is left unchanged; the puts below override
        // any matching keys taken from it.
        HashMap hashMap = map != null ? new HashMap(map) : new HashMap();
        // Plays send play_type and never bet_set_id; bets send bet_set_id only after setBetSetId
        // has supplied one.
        if (isPlay()) {
            hashMap.put("play_type", getInteractionSubTypeEnum().getValue());
        } else if (this.betSetId != null) {
            hashMap.put("bet_set_id", String.valueOf(getBetSetId()));
        }
        hashMap.put("pa_market_id", String.valueOf(getMarketId()));
        hashMap.put("pa_market_question_id", String.valueOf(getMarketQuestionId()));
        // book_market_id is left out entirely when the map had none.
        if (getBookMarketId() != null) {
            hashMap.put("book_market_id", getBookMarketId());
        }
        return hashMap;
    }

    public BigInteger getMarketId() {
        return this.marketId;
    }

    public LayoutType getLayoutType() {
        // Example: Unknown with fallback OverUnder returns OverUnder, and Unknown with fallback
        // Unknown returns Unknown; a primary layout other than Unknown is always returned as is.
        return (this.layoutType == LayoutType.Unknown && this.fallbackLayoutType != LayoutType.Unknown) ? this.fallbackLayoutType : this.layoutType;
    }

    public String getMarketQuestion() {
        return this.marketQuestion;
    }

    public long getMarketQuestionId() {
        return this.marketQuestionId;
    }

    public long getOnScreenDuration() {
        return this.onScreenDuration;
    }

    public int getOnScreenDurationMs() {
        // Multiplies by 1000, so 8 becomes 8000.
        return ((int) getOnScreenDuration()) * 1000;
    }

    public List<OutcomeContent> getOutcomes() {
        return this.outcomes;
    }

    public long getPointsValue() {
        return this.pointsValue;
    }

    public BigInteger getBetSetId() {
        return this.betSetId;
    }

    public boolean hasImage() {
        // False when there is no image or its URL is null or empty.
        return (this.image == null || TextUtils.isEmpty(this.image.getUrl())) ? false : true;
    }
}
