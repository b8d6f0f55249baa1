/*
 * Runs a multi-section input form taken from a chat feed entry, holding which section is shown and
 * whether leaving has been asked for. The UI sends each navigation action to onNavigate, which
 * moves the current section forward or back, toggles the leave confirmation, or submits. The
 * section index feeds a progress fraction, and the submit and dismiss callbacks given to the
 * constructor end the form.
 */
package com.salesforce.android.smi.ui.internal.screens.form

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.ui.internal.screens.form.components.SectionDirection
import app.res.ChatFeedEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

internal class FormMessageViewModel(
    chatFeedEntry: ChatFeedEntry,
    private val submitForm: () -> Unit,
    private val dismissForm: () -> Unit,
) : ViewModel() {

  /**
   * Each step is a safe cast, so any entry that is not a form message leaves this null, sections
   * null, lastIndex 0 and the title empty.
   */
  private val formMessage: Message.FormMessage? = ((chatFeedEntry as? ChatFeedEntry.ConversationEntryModel)?.payload as? EntryPayload.MessagePayload)?.content as? Message.FormMessage
  private val inputsFormat: FormFormat.InputsFormat? = formMessage?.content as? FormFormat.InputsFormat
  private val sections = inputsFormat?.sections
  private val lastIndex = sections?.lastIndex ?: 0

  val title = inputsFormat?.formTitle?.title.orEmpty()
  /**
   * Holds the section index with its section; the section is null when there are no sections or
   * the index is out of range.
   */
  private val currentSection: MutableStateFlow<Pair<Int, InputSection?>> = MutableStateFlow(0 to sections?.getOrNull(0))
  val sectionFlow: StateFlow<Pair<Int, InputSection?>> = currentSection.asStateFlow()

  private val leaveRequested = MutableStateFlow(false)
  val leaveRequestedFlow: StateFlow<Boolean> = leaveRequested.asStateFlow()

  val progress: StateFlow<Float> = sectionFlow.transform {
    // With four sections lastIndex is 3, so index 2 gives 2/3; with one or no sections progress
    // stays 0.
    emit(if (lastIndex <= 0) 0F else it.first.toFloat() / lastIndex)
  }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = 0F)

  fun onNavigate(direction: SectionDirection) {
    when (direction) {
      SectionDirection.Next -> goToNextSection()
      SectionDirection.Back -> goToPreviousSection()
      SectionDirection.Leave -> requestLeave()
      SectionDirection.CancelLeave -> cancelLeave()
      SectionDirection.Submit -> submit()
      else -> Unit
    }
  }

  // Jumps to the section holding the referenced input if one is set, otherwise to the following section.
  fun goToNextSection() {
    val currentSectionInput = currentSection.value.second as? InputSection.SingleInputSection
    val nextSectionInputId = currentSectionInput?.nextSectionInputId
    val nextPage = nextSectionInputId?.let {
      // An id that matches no section gives -1, which is filtered out, so navigation falls back to
      // the following index.
      sections?.indexOfFirst { section ->
        (section as? InputSection.SingleInputSection)?.input?.id == nextSectionInputId
      }?.takeIf { index -> index >= 0 }
    } ?: (currentSection.value.first + 1).takeIf { it <= lastIndex } ?: lastIndex
    currentSection.value = nextPage to sections?.getOrNull(nextPage)
  }

  fun goToPreviousSection() {
    // Going back from the first section counts as a leave request, so two backs in a row dismiss
    // the form.
    if (currentSection.value.first == 0) {
      requestLeave()
    } else {
      val previousPage = (currentSection.value.first - 1).coerceAtLeast(0)
      currentSection.value = previousPage to sections?.getOrNull(previousPage)
    }
  }

  // The first request only asks for confirmation; a second one dismisses the form.
  fun requestLeave() {
    when (leaveRequested.value) {
      true -> dismissForm.invoke()
      false -> leaveRequested.value = true
    }
  }

  fun cancelLeave() {
    // Resetting the flag means the next leave request asks for confirmation again.
    leaveRequested.value = false
  }

  fun submit() {
    // The submit callback runs before the form is dismissed.
    submitForm.invoke()
    dismissForm.invoke()
  }

  internal companion object
}
