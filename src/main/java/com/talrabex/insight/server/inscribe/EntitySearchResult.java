/*
 * Holds one search hit: an entity identified by type and numeric ID, its collection key, caption
 * strings for display, sort strings that drive ordering, and attached media files. Equality and
 * hashing rest on the entity type and ID only, while compareTo orders results by a sort string
 * that is built lazily from the sort values and cached in sortStr. setSortData and setSort clear
 * that cache so the next getSortString rebuilds it. The collection fields start empty and
 * setCollectionKey replaces all three together.
 */
package com.talrabex.insight.server.inscribe;

import com.talrabex.insight.server.CollectionKey;
import com.talrabex.insight.server.CollectionKeyWrapper;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.ImageFile;
import com.talrabex.insight.server.backend.TrinityConnector;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class EntitySearchResult implements Serializable, Comparable, EntityKey {
    static final long serialVersionUID = 8787466317232903755L;
    
    public static void debugOut(String message) {
        debugOut(message, 3);
    }

    public static void debugOut(String message, int severity) {
        Debug.debugOut("EntitySearchResult: " + message, severity);
    }

    protected int entityTypeID;

    protected long entityID;

    protected String institutionID = "";

    protected String collectionID = "";

    // use empty string to represent global VC.
    protected String vcID = "";

    // the caption data for the recordSets
    protected String captionData[] = null;

    /**
     * Transient, so a deserialized result has null sortData; getSortString then returns the
     * serialized sortStr if it is non-empty, or an empty string otherwise.
     */
    protected transient String sortData[] = null;

    protected String sortStr = null;

    protected List<ImageFile> mediaFiles = new Vector<ImageFile>(0);

    public EntitySearchResult(int entityTypeID, long entityID) {
        this.entityTypeID = entityTypeID;
        this.entityID = entityID;
    }

    public ImageFile addThumbnailFile(ImageFile thumbnail) {
        // Null thumbnails are skipped, and so are ones already in the list as judged by ImageFile
        // equals; the argument is returned either way.
        if ((thumbnail != null) && (!mediaFiles.contains(thumbnail))) {
            mediaFiles.add(thumbnail);
        }

        return thumbnail;
    }

    public void setCaptionData(String[] data) {
        // The caller's array is kept, not copied, so the null-to-empty replacement below also
        // changes the caller's own elements.
        captionData = data;
   
        if (captionData == null) {
           captionData = new String[0];
        }
        
        for (int i = 0; i<captionData.length; i++) {
           if (captionData[i] == null) {
              captionData[i] = "";
           }
        }
    }

    public String setCaption(String caption, int index) {
        // A null caption, an unset caption array or an index outside 0..length-1 leaves the data
        // unchanged, yet the caption is still returned.
        if (caption != null && captionData != null && index >=0 && index < captionData.length) {
           captionData[index] = caption;
        }
        
        return caption;
    }

    public void setSortData(String[] data) {
        sortData = data;
        sortStr = null;
        
        if (sortData == null) {
           sortData = new String[0];
        }
        
        for (int i = 0; i < sortData.length; i++) {
           if (sortData[i] == null) {
              sortData[i] = "";
           }
        }
    }

    /**
     * Writing a sort value resets sortStr, so later edits are reflected in ordering.
     */
    public String setSort(String sort, int index) {
        if (sort != null && sortData != null && index >=0 && index < sortData.length) {
           sortData[index] = sort;
           sortStr = null;
        }
        
        return sort;
    }


    public String[] getCaptionData() {
        return captionData;
    }

    public String[] getSortData() {
        return sortData;
    }

    public String getSortString() {
        // An empty cached string counts as unbuilt, so a result whose sort values convert to
        // nothing is rebuilt on each call.
        if (sortStr == null || sortStr.length() == 0){
           StringBuffer str = new StringBuffer();
           for (int i = 0;sortData != null && i < sortData.length; i++) {
              // Converted values are joined with no separator.
              str.append(TrinityConnector.convertSortValue(sortData[i]));
           }
           
           sortStr = str.toString();
        }

        return sortStr;
    }

    public List<ImageFile> getThumbnailFiles() {
        return getMediaFiles();
    }

    public List<ImageFile> getMediaFiles(){
       return mediaFiles;
    }

    public void setMediaFiles(List<ImageFile> newList) {
       mediaFiles = newList;
    }

    public boolean equals(Object other) {
       // Any EntityKey, not only another search result, is compared through EntityKeyComparer;
       // other objects fall back to identity.
       if (other instanceof EntityKey) {
           return EntityKeyComparer.keysAgree(this, (EntityKey)other);
       }

       return super.equals(other);
    }

    /**
     * Built from the entity type and ID alone, as equals compares them.
     */
    public int hashCode() {
       // For example, type 2 and ID 5 give 31 * 2 + 5 = 67.
       return 31 * getEntityTypeID() + Long.hashCode(getEntityID());
    }

    public String toString() {
       return "[ETID: "+getEntityTypeID()+", EID: "+getEntityID()+"]";
    }

    public int compareTo(Object other) {
        // Ordering ignores the entity key: an argument that is not an EntitySearchResult throws
        // ClassCastException, and two distinct entities with equal sort strings compare as 0 even
        // though equals says they differ.
        EntitySearchResult otherESR = (EntitySearchResult)other;
        String thisKey = getSortString();
        String thatKey = otherESR.getSortString();

        return thisKey.compareToIgnoreCase(thatKey);
    }

	 /**
	  *	Get the EntityType ID for this search result
	  *	@return EntityTypeID
	  */
	 public int getEntityTypeID() {
	 	  return entityTypeID;
	 }
	 
	 public long getEntityID() {
	    return entityID;
	 }

	 public String getEntityKeyString() {
	 	  return EntityKeyWrapper.getEntityKeyString(this);
	 }

     // CollectionKey methods
     
     public String getInstitutionID(){
          return institutionID;
     }
     
     public String getCollectionID(){
          return collectionID;
     }

     public String getVCID(){
          return vcID;
     }

     public String toKeyString(){
        return CollectionKeyWrapper.toKeyString(this);
     }

     
     public void setCollectionKey(CollectionKey key){
        // A null key leaves all three IDs as they were.
        if (key != null) {
           institutionID = key.getInstitutionID();
           collectionID = key.getCollectionID();
           vcID = key.getVCID();
        }
     }
}
