/*
 * Shows a date-picker form input as a Material3 date picker, adds a time picker for date-time
 * values, and writes the chosen moment back to the input as a string. The input's value, start,
 * minimum and maximum strings are parsed in UTC with one pattern into epoch millis. These millis
 * seed the picker state and its selectable-day bounds. On each recomposition, the selected day is
 * combined with the time picker's hour and minute and formatted back with that same pattern. All
 * parsing and formatting goes through a helper that returns null instead of throwing.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components.inputs

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value
import com.salesforce.android.smi.ui.internal.theme.branding

import input.validation.validationMessage

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Renders a form date picker using Material3 DatePicker.
 *
 * Manages min/max dates, date/time formatting, and writes the formatted value
 * back to [dateInput]. Displays validation errors below the picker.
 *
 * @param dateInput The date picker input data model.
 * @param inputError The current validation error, if any.
 */
@Composable
internal fun FormDatePickerInput(
    dateInput: Input.DatePickerInput,
    inputError: Input.ValidationError?,
) {
    // The stored value wins over startDate. If both are null or fail to parse, the picker opens
    // with no day selected.
    val initialDate = dateInput.value?.toDate(dateInput.dateOrTimeFormat)
        ?: dateInput.startDate.toDate(dateInput.dateOrTimeFormat)
    val selectedDateMillis = initialDate?.time
    val minimumDateMillis = dateInput.minimumDate.toDate(dateInput.dateOrTimeFormat)?.time
    val maximumDateMillis = dateInput.maximumDate.toDate(dateInput.dateOrTimeFormat)?.time

    renderDatePicker(
        modifiableInput = dateInput,
        selectedDateMillis = selectedDateMillis,
        minimumDateMillis = minimumDateMillis,
        maximumDateMillis = maximumDateMillis,
        inputError = inputError,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun renderDatePicker(
    modifiableInput: Input.DatePickerInput,
    selectedDateMillis: Long?,
    minimumDateMillis: Long?,
    maximumDateMillis: Long?,
    inputError: Input.ValidationError?,
) {
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = selectedDateMillis,
        initialDisplayMode = DisplayMode.Picker,
        selectableDates = object : SelectableDates {
            // Example: a minimum of 129,600,000 ms (noon UTC on day one) minus floorMod 43,200,000
            // gives 86,400,000, midnight of that day, so that day stays selectable. The maximum is
            // not truncated.
            override fun isSelectableDate(timeInMillis: Long): Boolean {
                // Both bounds are inclusive; the minimum is compared from the start of its UTC day.
                return (
                    minimumDateMillis == null ||
                        timeInMillis >= minimumDateMillis - Math.floorMod(minimumDateMillis, TimeUnit.DAYS.toMillis(1))
                    ) &&
                    (maximumDateMillis == null || timeInMillis <= maximumDateMillis)
            }
        },
    )

    // Hour and minute are read in UTC to match how the value was parsed, so a stored 14:30Z shows
    // as 14:30.
    val initialTime = selectedDateMillis?.let { millis ->
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = millis }
    }
    // The remembered state keeps user edits, so these initial values only apply on first
    // composition.
    val timePickerState = rememberTimePickerState(
        initialHour = initialTime?.get(Calendar.HOUR_OF_DAY) ?: 0,
        initialMinute = initialTime?.get(Calendar.MINUTE) ?: 0,
    )

    // Cleared when no date is selected
    modifiableInput.value = datePickerState.selectedDateMillis?.let { selectedMillis ->
        Calendar.getInstance().apply {
            // Working in UTC keeps the day the picker chose, and the hour and minute set below are
            // applied in the same zone the parser used.
            timeZone = TimeZone.getTimeZone("UTC")
            timeInMillis = selectedMillis
            set(Calendar.HOUR_OF_DAY, timePickerState.hour)
            set(Calendar.MINUTE, timePickerState.minute)
        }.time.toFormattedString(modifiableInput.dateOrTimeFormat)
    }

    DatePicker(
        title = null,
        headline = null,
        showModeToggle = false,
        state = datePickerState,
        colors = DatePickerDefaults.colors(
            titleContentColor = MaterialTheme.branding.form.formTitleText,
        ),
    )
    // For date-only inputs the hour and minute are still set above, but the default "yyyy-MM-dd"
    // pattern drops them when formatting.
    if (modifiableInput.isDateTimeValue()) {
        TimePicker(
            state = timePickerState,
        )
    }

    inputError?.validationMessage(LocalContext.current)?.let { errorMessage ->
        Text(text = errorMessage, color = MaterialTheme.colorScheme.error)
    }
}

/**
 * Locale.US keeps digits and month names independent of the device locale. An invalid pattern, or
 * a ParseException from the callback, yields null.
 */
internal fun <R> String.withUtcDateFormat(callback: (SimpleDateFormat) -> R): R? = try {
    SimpleDateFormat(this, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }.let(callback)
} catch (e: Exception) {
    null
}

/**
 * A null receiver or unparseable text gives null. Callers treat null as "no bound" or "no
 * selection".
 */
internal fun String?.toDate(format: String): Date? = this?.run {
    format.withUtcDateFormat {
        it.parse(this)
    }
}

/**
 * This is the inverse of toDate, using the same pattern and UTC, so a value round-trips unchanged
 * through the picker.
 */
internal fun Date?.toFormattedString(format: String): String? = this?.run {
    format.withUtcDateFormat {
        it.format(this)
    }
}

/** Date-time inputs also pick the hour and minute. */
internal fun Input.DatePickerInput.isDateTimeValue(): Boolean = responseValueType == Value.ValueType.DateTimeValue

/** The input's own pattern, else ISO 8601 for its value type. */
internal val Input.DatePickerInput.dateOrTimeFormat: String
    get() = dateFormat ?: if (isDateTimeValue()) "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" else "yyyy-MM-dd"
