package local;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface OpinionDao {
    @Query("SELECT * FROM opinion")
    List<OpinionEntity> getAll();

    /**
     * An id with no row changes nothing.
     */
    @Query("DELETE FROM opinion WHERE id = :id")
    void delete(int id);

    @Query("SELECT COUNT(*) FROM opinion")
    int count();
}
