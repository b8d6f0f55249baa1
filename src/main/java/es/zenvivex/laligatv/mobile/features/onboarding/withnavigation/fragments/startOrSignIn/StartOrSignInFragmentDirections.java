/*
 * Builds the navigation directions that leave the start-or-sign-in screen. Two factories return
 * argument-free ActionOnlyNavDirections that carry only an action id. The third returns
 * ActionToBradeVik, which carries a required type key string and an optional AnalyticsHierarchy.
 * The navigation component reads these arguments back as a Bundle through getArguments, and the
 * action's equals, hashCode and toString are built from the same two values plus the action id.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy;

import es.zenvivex.laligatv.R;

import java.io.Serializable;
import java.util.HashMap;

public class StartOrSignInFragmentDirections {
   @NonNull
   public static NavDirections actionToSelectSports() {
      return new ActionOnlyNavDirections(R.id.action_mbStartOrSignInFragment_to_mbSelectSportsFragment);
   }

   @NonNull
   public static NavDirections actionToSubscription() {
      return new ActionOnlyNavDirections(R.id.action_mbStartOrSignInFragment_to_mbSubscriptionFragment);
   }

   @NonNull
   public static ActionToBradeVik actionToBradeVik(@NonNull String typeKey,
         @Nullable AnalyticsHierarchy fromScreen) {
      return new ActionToBradeVik(typeKey, fromScreen);
   }

   /**
    * Navigation action whose arguments live in the values map. The map, the Bundle and the getters
    * all use the keys "TYPE_KEY" and "FROM_SCREEN", so renaming a key means renaming it
    * everywhere.
    */
   public static class ActionToBradeVik implements NavDirections {
      public final HashMap values;

      public ActionToBradeVik(@NonNull String typeKey,
            @Nullable AnalyticsHierarchy fromScreen) {
         // A null type key is rejected when the action is built, so getArguments never has to
         // handle one; fromScreen has no such check and may be stored as null.
         if (typeKey == null) {
            throw new IllegalArgumentException("Argument \"TYPE_KEY\" is marked as non-null but was passed a null value.");
         }
         this.values = new HashMap();
         values.put("TYPE_KEY", typeKey);
         values.put("FROM_SCREEN", fromScreen);
      }

      @Override
      @SuppressWarnings("unchecked")
      @NonNull
      public Bundle getArguments() {
         Bundle __result = new Bundle();
         // The constructor puts both keys, so both checks pass unless entries are later removed
         // from the public map.
         if (values.containsKey("TYPE_KEY")) {
            String TypeKey = (String) values.get("TYPE_KEY");
            __result.putString("TYPE_KEY", TypeKey);
         }
         if (values.containsKey("FROM_SCREEN")) {
            AnalyticsHierarchy FromScreen = (AnalyticsHierarchy) values.get("FROM_SCREEN");
            // A null fromScreen always takes the Parcelable branch, because null is valid for
            // either Bundle method. A non-null value is written as Parcelable or as Serializable,
            // depending on which interface AnalyticsHierarchy implements. If it implements
            // neither, the exception is thrown here, at navigation time.
            if (Parcelable.class.isAssignableFrom(AnalyticsHierarchy.class)
                  || FromScreen == null) {
               __result.putParcelable("FROM_SCREEN", Parcelable.class.cast(FromScreen));
            } else if (Serializable.class.isAssignableFrom(AnalyticsHierarchy.class)) {
               __result.putSerializable("FROM_SCREEN", (Serializable) Serializable.class.cast(FromScreen));
            } else {
               throw new UnsupportedOperationException(AnalyticsHierarchy.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
         }
         return __result;
      }

      @Override
      public int getActionId() {
         return R.id.action_mbStartOrSignInFragment_to_mbBradeVikFragment;
      }

      @SuppressWarnings("unchecked")
      @NonNull
      public String getTypeKey() {
         return (String) values.get("TYPE_KEY");
      }

      @SuppressWarnings("unchecked")
      @Nullable
      public AnalyticsHierarchy getFromScreen() {
         return (AnalyticsHierarchy) values.get("FROM_SCREEN");
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         }
         if (o == null || getClass() != o.getClass()) {
            return false;
         }
         ActionToBradeVik that = (ActionToBradeVik) o;
         if (this.values.containsKey("TYPE_KEY") != that.values.containsKey("TYPE_KEY")) {
            return false;
         }
         // Null-safe comparison: two null type keys count as equal, while a null and a non-null
         // key do not.
         if (getTypeKey() != null ? !getTypeKey().equals(that.getTypeKey()) : that.getTypeKey() != null) {
            return false;
         }
         if (this.values.containsKey("FROM_SCREEN") != that.values.containsKey("FROM_SCREEN")) {
            return false;
         }
         if (getFromScreen() != null ? !getFromScreen().equals(that.getFromScreen()) : that.getFromScreen() != null) {
            return false;
         }
         return getActionId() == that.getActionId();
      }

      @Override
      public int hashCode() {
         // Example with both values null: 31*1+0 = 31, then 31*31+0 = 961, then 961*31 = 29791
         // plus the action id.
         int result = 1;
         result = 31 * result + (getTypeKey() != null ? getTypeKey().hashCode() : 0);
         result = 31 * result + (getFromScreen() != null ? getFromScreen().hashCode() : 0);
         result = 31 * result + getActionId();
         return result;
      }

      @Override
      public String toString() {
         return "ActionMbStartOrSignInFragmentToMbBradeVikFragment(actionId=" + getActionId() + "){"
             + "TYPEKEY=" + getTypeKey()
             + ", FROMSCREEN=" + getFromScreen()
             + "}";
      }
   }
}
