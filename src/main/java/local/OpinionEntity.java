package local;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import sds.Feedback;
import sds.MapJsonConverter;

/**
 * One opinion waiting to be posted; the extension items are kept as JSON.
 */
@Entity(tableName = "opinion")
public class OpinionEntity {
    /**
     * A new entity keeps id 0 until Room inserts it and assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String opinion;
    public Integer rate;
    public String ext;

    public OpinionEntity(String opinion, Integer rate, String ext) {
        this.opinion = opinion;
        this.rate = rate;
        this.ext = ext;
    }

    public int id() {
        return id;
    }

    public Feedback feedback() {
        // A null ext gives Feedback a null map, not an empty one.
        return new Feedback(opinion, rate, ext == null ? null : new MapJsonConverter().fromJson(ext));
    }
}
