/*
 * Checks EditOwnerRepository against Realm under Robolectric. It initializes Realm, clears every
 * REditOwnerModel row, then adds two owners. It reads the first owner back as a managed object,
 * removes one owner using only its id, and then removes the remaining row. Each step checks
 * first(), which ends as null once both rows are gone.
 */
package com.ralvevex.app13381.db

import com.ralvevex.app13381.db.model.feed.REditOwnerModel
import com.ralvevex.app13381.db.repository.feed.EditOwnerRepository
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditOwnerRepositoryTest {

    @Test
    fun storesFindsAndDeletesOwnersById() {
        Realm.init(RuntimeEnvironment.getApplication())
        // Leftover rows from earlier runs would change what first() returns, so the table is
        // emptied before anything is added.
        Realm.getDefaultInstance().use { RealmUtils.removeAll(it, REditOwnerModel::class.java) }
        val repository = EditOwnerRepository()
        val ann = REditOwnerModel(1, "Ann", null, null)
        repository.add(ann)
        repository.add(REditOwnerModel(2, "Bob", "bob.png", null))

        val first = repository.first()!!
        assertEquals("Ann", first.userName)
        assertTrue(first.isManaged)
        // The repository stores the row but leaves the caller's instance unmanaged; only the
        // object read back through first() is tied to Realm.
        assertFalse(ann.isManaged)

        // An unmanaged model with the same id deletes the stored row.
        repository.remove(REditOwnerModel(1))
        // With Ann gone, the only row left is Bob's, so first() must carry his photo.
        assertEquals("bob.png", repository.first()!!.photoUrl)

        repository.remove(repository.first()!!)
        assertNull(repository.first())
        // Closes the repository once the checks are done.
        repository.close()
    }
}
