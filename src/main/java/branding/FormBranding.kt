/*
 * Groups every color that form screens draw with into one value that cannot change after it is
 * built. An instance can be made three ways: by passing each color to the primary constructor, by
 * deriving all of them from an SMIColorTokens palette in the secondary constructor, or by reading
 * each one from an Android color resource in the composable defaultFormBranding. equals, hashCode
 * and toString each walk the fields one by one in declaration order. As a result, two brandings
 * holding the same colors compare equal and hash alike, whichever way each was made.
 */
package branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens
import app.res.ResourceIds

/**
 * Every property is a val of Color, so an instance is fixed once it is built. To change a single
 * color, construct a new FormBranding with every argument supplied, because no parameter has a
 * default.
 */
public class FormBranding(
    public val formSubmitButton: Color,
    public val formSubmitButtonText: Color,
    public val formNextButton: Color,
    public val formNextButtonText: Color,
    public val formBackButton: Color,
    public val formBackButtonText: Color,
    public val formBackground: Color,
    public val formTitleText: Color,
    public val formSubTitleText: Color,
    public val formOptionTitle: Color,
    public val formOptionButtonBackground: Color,
    public val formOptionButtonText: Color,
    public val formOptionButtonBorder: Color,
    public val formOptionButtonBorderSelected: Color,
    public val formOptionButtonBorderRequired: Color,
    public val formOptionTextError: Color,
    public val formInputFooterLabel: Color,
    public val formInputBorder: Color,
    public val formInputBorderActive: Color,
    public val formInputBorderError: Color,
    public val formInputTitleText: Color,
    public val formInputText: Color,
    public val formInputBackground: Color,
    public val formConfirmationButtonLeave: Color,
    public val formConfirmationButtonLeaveText: Color,
    public val formConfirmationButtonCancel: Color,
    public val formConfirmationButtonCancelText: Color,
    public val formConfirmationButtonCancelBorder: Color,
    public val formProgressBarForeground: Color,
    public val formCellIconBackgroundDisabled: Color,
    public val formCellIconDisabled: Color,
    public val formOptionButtonIcon: Color,
    public val formDatePickerIcon: Color,
) {

  // Maps palette tokens onto form roles. Submit, next and confirmation-leave buttons fill with
  // secondary and put their text in onSecondary, while the back button swaps those two tokens.
  // Titles, option text, borders, the footer label and input text use onPrimary. Every error or
  // required state uses error, and the cancel confirmation button uses surface and onSurface.
  // Because many fields share a token, changing secondary alone recolors the submit, next and
  // leave buttons, the back button text, the selected option border, the active input border, the
  // progress bar and both icons.
  public constructor(
      colorTokens: SMIColorTokens,
  ) : this(
      formSubmitButton = colorTokens.secondary,
      formSubmitButtonText = colorTokens.onSecondary,
      formNextButton = colorTokens.secondary,
      formNextButtonText = colorTokens.onSecondary,
      formBackButton = colorTokens.onSecondary,
      formBackButtonText = colorTokens.secondary,
      formBackground = colorTokens.background,
      formTitleText = colorTokens.onPrimary,
      formSubTitleText = colorTokens.onPrimary,
      formOptionTitle = colorTokens.onPrimary,
      formOptionButtonBackground = colorTokens.primary,
      formOptionButtonText = colorTokens.onPrimary,
      formOptionButtonBorder = colorTokens.onPrimary,
      formOptionButtonBorderSelected = colorTokens.secondary,
      formOptionButtonBorderRequired = colorTokens.error,
      formOptionTextError = colorTokens.error,
      formInputFooterLabel = colorTokens.onPrimary,
      formInputBorder = colorTokens.onPrimary,
      formInputBorderActive = colorTokens.secondary,
      formInputBorderError = colorTokens.error,
      formInputTitleText = colorTokens.onPrimary,
      formInputText = colorTokens.onPrimary,
      formInputBackground = colorTokens.background,
      formConfirmationButtonLeave = colorTokens.secondary,
      formConfirmationButtonLeaveText = colorTokens.onSecondary,
      formConfirmationButtonCancel = colorTokens.surface,
      formConfirmationButtonCancelText = colorTokens.onSurface,
      formConfirmationButtonCancelBorder = colorTokens.onSurface,
      formProgressBarForeground = colorTokens.secondary,
      formCellIconBackgroundDisabled = colorTokens.surfaceHighlight,
      formCellIconDisabled = colorTokens.primary,
      formOptionButtonIcon = colorTokens.secondary,
      formDatePickerIcon = colorTokens.secondary,
  )

  // Returns false at the first field that differs, so the cost depends on where the two brandings
  // diverge. Color compares by its packed value, so two separately created colors with the same
  // value match.
  override fun equals(other: Any?): Boolean {
    // An identity match skips all of the field comparisons.
    if (this === other) return true
    // A null or non-FormBranding argument fails this check and returns false. The class is final,
    // so no subclass can reach the field checks.
    if (other !is FormBranding) return false

    // Any field added to the constructor must also be checked here and folded into hashCode.
    // Otherwise two brandings that differ only in that field would compare equal.
    if (formSubmitButton != other.formSubmitButton) return false
    if (formSubmitButtonText != other.formSubmitButtonText) return false
    if (formNextButton != other.formNextButton) return false
    if (formNextButtonText != other.formNextButtonText) return false
    if (formBackButton != other.formBackButton) return false
    if (formBackButtonText != other.formBackButtonText) return false
    if (formBackground != other.formBackground) return false
    if (formTitleText != other.formTitleText) return false
    if (formSubTitleText != other.formSubTitleText) return false
    if (formOptionTitle != other.formOptionTitle) return false
    if (formOptionButtonBackground != other.formOptionButtonBackground) return false
    if (formOptionButtonText != other.formOptionButtonText) return false
    if (formOptionButtonBorder != other.formOptionButtonBorder) return false
    if (formOptionButtonBorderSelected != other.formOptionButtonBorderSelected) return false
    if (formOptionButtonBorderRequired != other.formOptionButtonBorderRequired) return false
    if (formOptionTextError != other.formOptionTextError) return false
    if (formInputFooterLabel != other.formInputFooterLabel) return false
    if (formInputBorder != other.formInputBorder) return false
    if (formInputBorderActive != other.formInputBorderActive) return false
    if (formInputBorderError != other.formInputBorderError) return false
    if (formInputTitleText != other.formInputTitleText) return false
    if (formInputText != other.formInputText) return false
    if (formInputBackground != other.formInputBackground) return false
    if (formConfirmationButtonLeave != other.formConfirmationButtonLeave) return false
    if (formConfirmationButtonLeaveText != other.formConfirmationButtonLeaveText) return false
    if (formConfirmationButtonCancel != other.formConfirmationButtonCancel) return false
    if (formConfirmationButtonCancelText != other.formConfirmationButtonCancelText) return false
    if (formConfirmationButtonCancelBorder != other.formConfirmationButtonCancelBorder) return false
    if (formProgressBarForeground != other.formProgressBarForeground) return false
    if (formCellIconBackgroundDisabled != other.formCellIconBackgroundDisabled) return false
    if (formCellIconDisabled != other.formCellIconDisabled) return false
    if (formOptionButtonIcon != other.formOptionButtonIcon) return false
    if (formDatePickerIcon != other.formDatePickerIcon) return false

    // Reached only when every field has matched.
    return true
  }

  // Folds each field's hash in the same order that equals checks them, using the 31-multiplier
  // scheme. Int overflow wraps silently, which is harmless for hashing. Equal brandings therefore
  // always produce equal hashes.
  override fun hashCode(): Int {
    // Seeds the result with the first field's hash rather than a constant, so field order affects
    // the outcome. For example, if the first two hashes are 1 and 2, the running value is 31*1+2 =
    // 33, but swapping them gives 31*2+1 = 63.
    var result = formSubmitButton.hashCode()
    result = 31 * result + formSubmitButtonText.hashCode()
    result = 31 * result + formNextButton.hashCode()
    result = 31 * result + formNextButtonText.hashCode()
    result = 31 * result + formBackButton.hashCode()
    result = 31 * result + formBackButtonText.hashCode()
    result = 31 * result + formBackground.hashCode()
    result = 31 * result + formTitleText.hashCode()
    result = 31 * result + formSubTitleText.hashCode()
    result = 31 * result + formOptionTitle.hashCode()
    result = 31 * result + formOptionButtonBackground.hashCode()
    result = 31 * result + formOptionButtonText.hashCode()
    result = 31 * result + formOptionButtonBorder.hashCode()
    result = 31 * result + formOptionButtonBorderSelected.hashCode()
    result = 31 * result + formOptionButtonBorderRequired.hashCode()
    result = 31 * result + formOptionTextError.hashCode()
    result = 31 * result + formInputFooterLabel.hashCode()
    result = 31 * result + formInputBorder.hashCode()
    result = 31 * result + formInputBorderActive.hashCode()
    result = 31 * result + formInputBorderError.hashCode()
    result = 31 * result + formInputTitleText.hashCode()
    result = 31 * result + formInputText.hashCode()
    result = 31 * result + formInputBackground.hashCode()
    result = 31 * result + formConfirmationButtonLeave.hashCode()
    result = 31 * result + formConfirmationButtonLeaveText.hashCode()
    result = 31 * result + formConfirmationButtonCancel.hashCode()
    result = 31 * result + formConfirmationButtonCancelText.hashCode()
    result = 31 * result + formConfirmationButtonCancelBorder.hashCode()
    result = 31 * result + formProgressBarForeground.hashCode()
    result = 31 * result + formCellIconBackgroundDisabled.hashCode()
    result = 31 * result + formCellIconDisabled.hashCode()
    result = 31 * result + formOptionButtonIcon.hashCode()
    result = 31 * result + formDatePickerIcon.hashCode()
    // Because the fold follows declaration order, reordering the constructor parameters changes
    // every hash even when the colors stay the same.
    return result
  }

  // Prints each field as name=value in declaration order, using each Color's own toString. The
  // string is built by hand, so a renamed or added field must also be updated here.
  override fun toString(): String {
    return "FormBranding(formSubmitButton=$formSubmitButton, formSubmitButtonText=$formSubmitButtonText, formNextButton=$formNextButton, formNextButtonText=$formNextButtonText, formBackButton=$formBackButton, formBackButtonText=$formBackButtonText, formBackground=$formBackground, formTitleText=$formTitleText, formSubTitleText=$formSubTitleText, formOptionTitle=$formOptionTitle, formOptionButtonBackground=$formOptionButtonBackground, formOptionButtonText=$formOptionButtonText, formOptionButtonBorder=$formOptionButtonBorder, formOptionButtonBorderSelected=$formOptionButtonBorderSelected, formOptionButtonBorderRequired=$formOptionButtonBorderRequired, formOptionTextError=$formOptionTextError, formInputFooterLabel=$formInputFooterLabel, formInputBorder=$formInputBorder, formInputBorderActive=$formInputBorderActive, formInputBorderError=$formInputBorderError, formInputTitleText=$formInputTitleText, formInputText=$formInputText, formInputBackground=$formInputBackground, formConfirmationButtonLeave=$formConfirmationButtonLeave, formConfirmationButtonLeaveText=$formConfirmationButtonLeaveText, formConfirmationButtonCancel=$formConfirmationButtonCancel, formConfirmationButtonCancelText=$formConfirmationButtonCancelText, formConfirmationButtonCancelBorder=$formConfirmationButtonCancelBorder, formProgressBarForeground=$formProgressBarForeground, formCellIconBackgroundDisabled=$formCellIconBackgroundDisabled, formCellIconDisabled=$formCellIconDisabled, formOptionButtonIcon=$formOptionButtonIcon, formDatePickerIcon=$formDatePickerIcon)"
  }

  // Holds only the resource-backed factory and keeps no state of its own.
  public companion object {

    /**
     * Must run inside a composition, because colorResource reads the current Context. The values
     * therefore follow the active configuration, so resource qualifiers such as night mode can
     * give colors that differ from those the SMIColorTokens constructor would derive. Each field
     * reads the ResourceIds entry of the same name. A new FormBranding is built on each call, but
     * two calls made with unchanged resources still compare equal.
     */
    @Composable
    public fun defaultFormBranding(): FormBranding = FormBranding(
        formSubmitButton = colorResource(id = ResourceIds.formSubmitButton),
        formSubmitButtonText = colorResource(id = ResourceIds.formSubmitButtonText),
        formNextButton = colorResource(id = ResourceIds.formNextButton),
        formNextButtonText = colorResource(id = ResourceIds.formNextButtonText),
        formBackButton = colorResource(id = ResourceIds.formBackButton),
        formBackButtonText = colorResource(id = ResourceIds.formBackButtonText),
        formBackground = colorResource(id = ResourceIds.formBackground),
        formTitleText = colorResource(id = ResourceIds.formTitleText),
        formSubTitleText = colorResource(id = ResourceIds.formSubTitleText),
        formOptionTitle = colorResource(id = ResourceIds.formOptionTitle),
        formOptionButtonBackground = colorResource(id = ResourceIds.formOptionButtonBackground),
        formOptionButtonText = colorResource(id = ResourceIds.formOptionButtonText),
        formOptionButtonBorder = colorResource(id = ResourceIds.formOptionButtonBorder),
        formOptionButtonBorderSelected = colorResource(id = ResourceIds.formOptionButtonBorderSelected),
        formOptionButtonBorderRequired = colorResource(id = ResourceIds.formOptionButtonBorderRequired),
        formOptionTextError = colorResource(id = ResourceIds.formOptionTextError),
        formInputFooterLabel = colorResource(id = ResourceIds.formInputFooterLabel),
        formInputBorder = colorResource(id = ResourceIds.formInputBorder),
        formInputBorderActive = colorResource(id = ResourceIds.formInputBorderActive),
        formInputBorderError = colorResource(id = ResourceIds.formInputBorderError),
        formInputTitleText = colorResource(id = ResourceIds.formInputTitleText),
        formInputText = colorResource(id = ResourceIds.formInputText),
        formInputBackground = colorResource(id = ResourceIds.formInputBackground),
        formConfirmationButtonLeave = colorResource(id = ResourceIds.formConfirmationButtonLeave),
        formConfirmationButtonLeaveText = colorResource(id = ResourceIds.formConfirmationButtonLeaveText),
        formConfirmationButtonCancel = colorResource(id = ResourceIds.formConfirmationButtonCancel),
        formConfirmationButtonCancelText = colorResource(id = ResourceIds.formConfirmationButtonCancelText),
        formConfirmationButtonCancelBorder = colorResource(id = ResourceIds.formConfirmationButtonCancelBorder),
        formProgressBarForeground = colorResource(id = ResourceIds.formProgressBarForeground),
        formCellIconBackgroundDisabled = colorResource(id = ResourceIds.formCellIconBackgroundDisabled),
        formCellIconDisabled = colorResource(id = ResourceIds.formCellIconDisabled),
        formOptionButtonIcon = colorResource(id = ResourceIds.formOptionButtonIcon),
        formDatePickerIcon = colorResource(id = ResourceIds.formDatePickerIcon),
    )
  }
}
