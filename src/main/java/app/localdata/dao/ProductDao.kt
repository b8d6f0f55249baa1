/*
 * Declares suspending Room access to the Product table. Callers can clear it, read all rows or one
 * row by id (null if absent), and insert a list that replaces rows whose key conflicts.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.Product

@Dao
interface ProductDao {
    @Query("DELETE FROM Product")
    suspend fun nukeTable()

    @Query("SELECT * FROM Product")
    suspend fun getProducts(): List<Product>

    @Query("SELECT * FROM Product WHERE id == :productId")
    suspend fun getProduct(productId: String): Product?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProduct(products: List<Product>)
}
