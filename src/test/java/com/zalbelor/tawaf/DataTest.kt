/*
 * Tests the notes and checklist screens end to end, plus the repository's remote fetch against the
 * ContentServer stub. The UI tests act through the screens but check results in AppViewModel's
 * notes and checklist state. They use waitUntil because those writes land asynchronously. The last
 * test calls AppRepository directly and stops the server midway to reach the null path.
 */
package com.zalbelor.tawaf

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataTest {
    @get:Rule(order = 0) val server = ContentServer()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * ViewModelProvider on the activity returns its existing AppViewModel, so each call reads the
     * live checklist value.
     */
    private fun checklist() = compose.activity.viewModel().checklist.value

    @Test
    fun noteIsWrittenListedOpenedEditedAndDeleted() {
        compose.openTile("یادداشت")
        compose.onNodeWithContentDescription("Add").performClick()
        // Combining the text with a click action selects the editable field carrying that label,
        // rather than a plain text node with the same words.
        compose.onNode(hasText("عنوان یادداشت") and hasClickAction()).performTextInput("میقات")
        compose.onNode(hasText("متن یادداشت") and hasClickAction()).performTextInput("مسجد شجره")
        compose.onNodeWithContentDescription("Save").performClick()
        compose.waitForText("مسجد شجره")

        // Saving an opened note keeps the edit on that same note.
        compose.onNodeWithText("میقات").performClick()
        compose.waitForText("ویرایش یادداشت")
        compose.onNodeWithText("مسجد شجره").assertIsDisplayed()
        // Replaces the whole content of the field now showing the note's text.
        compose.onNode(hasText("مسجد شجره") and hasClickAction()).performTextReplacement("مسجد شجره، احرام")
        compose.onNodeWithContentDescription("Save").performClick()
        // singleOrNull is null if the save had added a second note. Waiting for the one note to
        // hold the new content therefore proves the edit updated the opened note.
        compose.waitUntil(5000) { compose.activity.viewModel().notes.value.singleOrNull()?.content == "مسجد شجره، احرام" }

        compose.onNodeWithText("میقات").performClick()
        compose.waitForText("ویرایش یادداشت")
        compose.onNodeWithContentDescription("Delete").performClick()
        // Waits until no node shows the title, then checks the view model's list is empty too.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("میقات")).fetchSemanticsNodes().isEmpty() }
        assertEquals(emptyList<UserNote>(), compose.activity.viewModel().notes.value)
    }

    @Test
    fun checklistIsSeededTogglesAddsAndDeletes() {
        compose.openTile("چک لیست")
        // The checklist starts seeded with 12 items on first open.
        compose.waitUntil(5000) { checklist().size == 12 }
        compose.onNodeWithText("لباس احرام").performClick()
        compose.waitUntil(5000) { checklist().first { it.id == "ehram" }.isChecked }
        // Leaving and coming back reads the same table.
        compose.pressBack()
        compose.tapTile("چک لیست")
        compose.waitForText("لباس احرام")
        // After leaving and returning, ehram is the only checked item.
        assertEquals(listOf("ehram"), checklist().filter { it.isChecked }.map { it.id })

        // An empty title adds nothing; a title adds a row.
        compose.onNodeWithContentDescription("Add").performClick()
        // Confirming with the title field left empty must keep the count at 12.
        compose.onNodeWithText("افزودن").performClick()
        compose.waitForIdle()
        assertEquals(12, checklist().size)
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNode(hasText("عنوان") and hasClickAction()).performTextInput("چتر")
        compose.onNodeWithText("افزودن").performClick()
        compose.waitUntil(5000) { checklist().any { it.title == "چتر" } }

        // The wait requires 12 rows and no passport row. So the first Delete removes the seeded
        // passport row, not the new one.
        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        compose.waitUntil(5000) { checklist().size == 12 && checklist().none { it.id == "passport" } }
    }

    @Test
    fun remoteDataIsParsedFromTheServerAndNullWithout() = runBlocking {
        // Builds the repository directly over the app's database DAO, outside any screen.
        val repository = AppRepository(app, AppDatabase.getDatabase(app).appDao())
        // !! fails the test if the fetch yields null while the server is up.
        val data = repository.getRemoteData()!!
        assertEquals(stubData, data)
        assertEquals(setOf(City.MECCA, City.MEDINA), data.places.map { it.city }.toSet())
        // Stops the in-test server, after which the repository returns null instead of data.
        server.after()
        assertNull(repository.getRemoteData())
    }
}
