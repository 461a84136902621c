package com.talrabex.insight.core.catalog.iface;

import com.talrabex.insight.core.util.IntegerRange;

import java.util.List;

/**
 * The IEntityField interface defines the behavior of the entity
 * field attributes.
 */

public interface IEntityField extends ITemplateElement
{
	 /**
	 * The keywords field name
	 */
	public static final String KEYWORDS = "KEYWORDS";
	
	/**
	 * Sets the field profile
	 * 
	 * @param fp , the new field profile
	 */
	public void setFieldProfile(IFieldProfile fp);
	
	/**
	 * Gets the field profile
	 * 
	 * @return IFieldProfile , the field profile 
	 */
	public IFieldProfile getFieldProfile();
	
	/**
	 * Gets the field type.
	 * 
	 * @return int , the field type 
	 */
	public int getFieldType();
	
	/**
	 * Sets the field type
	 * 
	 * @param fieldType , the new field type
	 */
	public void setFieldType(int fieldType);
	
	/**
	 * Checks to see if this field is used as a thumbnail option
	 * 
	 * @return boolean , true if this field is used as a thumbnail 
	 * 						option in the catalog, false otherwise
	 */
	public boolean isThumbnailOption();
	
	/**
	 * Sets the field as being a thumbnail option
	 *  
	 * @param thumb , boolean , whether or not this field is used as
	 * 						a thumbnail option for the catalog
	 */
	public void setThumbnailOption(boolean thumb);
	
	/**
	 * Checks to see if this field is used as a sort option
	 * 
	 * @return boolean , true if this field is used as a sort 
	 * 						option in the catalog, false otherwise
	 */
	public boolean isSortOption();
	
	/**
	 * Sets this field as being a sort option
	 * 
	 * @param sort , boolean , whether or not this field is being used
	 * 						as a sort option in the catalog
	 */
	public void setSortOption(boolean sort);
	
	/**
	 * Returns the url to the description
	 * 
	 * @return String , the description url
	 */
	public String getDescriptionUrl();
	
	/**
	 * Sets the field description url
	 *
	 * @param s , String , the new description url
	 */
	public void setDescriptionUrl(String s);
	
	/**
	 * Checks to see if this date field is a fuzzy date
	 * 
	 * @return boolean , true if this field specifies a fuzzy date
	 * 						format
	 */
	public boolean isFuzzyDate();
	
	/**
	 * Sets this field as a fuzzy date field
	 * 
	 * @param flag , boolean
	 */
	public void setFuzzyDate(boolean flag);

	/**
	 * Sets the pickable attribute of this field
	 * 
	 * @param flag , boolean
	 */
    public void setPickable(boolean flag);
    
    /**
     * Checks to see if this field is pickable
     * 
     * @return boolean , true if the field is pickable, false otherwise
     */
    public boolean isPickable();
    
//----------------Begin Data Element Members and Accessor Methods-----------------------------------	
	/**
	 * Checks to see if this field will be displayed in data view
	 * @return displayInData , boolean , true if the field is to be displayed in the data view
	 */
	public boolean isDisplayedInData();
	/**
	 * Sets the field to be displayed in the data view
	 * 
	 * @param flag , boolean , true if the field is to be displayed in data view, false otherwise
	 */
	public void setDisplayedInData(boolean flag);	

	/**
	 * Retrieves the data display type for this element.
	 *
	 * @see #DATA_DISPLAY_UNKNOWN
	 * @see #DATA_DISPLAY_SINGLE_LINE
	 * @see #DATA_DISPLAY_MULTI_LINE
	 * @see #DATA_DISPLAY_DELIMITED_LIST
	 * @see #DATA_DISPLAY_TABLE
	 *
	 * @return data display type (DATA_DISPLAY_*)
	 */
	public int getDataDisplayType();
	/**
	 * Sets the display type for data elements
	 * 
	 * @see #DATA_DISPLAY_UNKNOWN
	 * @see #DATA_DISPLAY_SINGLE_LINE
	 * @see #DATA_DISPLAY_MULTI_LINE
	 * @see #DATA_DISPLAY_DELIMITED_LIST
	 * @see #DATA_DISPLAY_TABLE
	 */
	public void setDataDisplayType(int type);	

	/**
	 * Retrieves the delimiter type (if the data display type is DATA_DISPLAY_DELIMITED_LIST).
	 *
	 * @see #DELIMITER_UNKNOWN
	 * @see #DELIMITER_BREAK
	 * @see #DELIMITER_COMMA
	 *
	 * @return delimiter type for value list data elements
	 */
	public int getDelimiterType();
	/**
	 *  Sets the delimiter type
	 *
	 * @param type , the delimiter type
	 * 
	 * @see #DELIMITER_UNKNOWN
	 * @see #DELIMITER_BREAK
	 * @see #DELIMITER_COMMA
	 */
	public void setDelimiterType(int type);	

	/**
	 * Checks if this field type is keyword searchable
	 * 
	 * @return boolean , true if this field is keyword searchable, false otherwise
	 */
	public boolean isKeywordSearchable();
	/**
	 * Sets this field to be keyword searchable
	 * 
	 * @param flag , boolean
	 */
	public void setKeywordSearchable(boolean flag);	
	
	/**
	 * Checks to see if this field is data searchable
	 * 
	 * @return boolean , true if this field is data field searchable, false otherwise
	 */
	public boolean isDataFieldSearchable();
	/**
	 * Sets the data searchable flag
	 * 
	 * @param flag , boolean , the new data searchable flag
	 */
	public void setDataFieldSearchable(boolean flag);	

//----------------End Data Element Members and Accessor Methods	
	
	/**
	 * Sets the readonly flag for the field
	 * 
	 * @param flag , boolean
	 */
	public void setReadOnly(boolean flag);
	/**
	 * Checks to see if this field is readonly
	 * 
	 * @return boolean
	 */
	public boolean isReadOnly();
	
	/**
	 * Sets the max value length for edit elements
	 *
	 * @param length , int , the max value length
	 */
	public void setMaxValueLength(int length);
	/**
	 * Retrieves the max value length for edit elements
	 * 
	 * @return int , the max value length
	 */
	public int getMaxValueLength();
		
	/**
	 * Sets the field to be a required field
	 * 
	 * @param flag , boolean
	 */
	public void setRequired(boolean flag);
	/**
	 * Checks to see if the field is required
	 * 
	 * @return boolean , true if this field is required, false otherwise
	 */
	public boolean isRequired();
		
	/**
	 * Checks to see if this field can have repeating values
	 * 
	 * @return boolean
	 */
	public boolean isAllowRepeatingValues();
	/**
	 * Sets this field to be able to take repeating values
	 * 
	 * @param flag , boolean
	 */
	public void setAllowRepeatingValues(boolean flag);
	
	/**
    * Sets the valuelist allowed flag for the field
    * 
    * @param flag , boolean
    */
	public void setValueListAllowed(boolean flag);
	/**
	 * Checks to see if this field allows valuelists
	 * 
	 * @return boolean
	 */
	public boolean isValueListAllowed();
	
	/**
	 * Retrieves the select list behavior for this field.
	 *
	 * @see #SELECTLIST_USE_VALUES
	 * @see #SELECTLIST_USE_VALUES_AND_LITERALS
	 * @see #SELECTLIST_USE_LITERALS
	 * @see #SELECTLIST_USE_KEYWORDS
	 *
	 * @return select list literal usage (SELECTLIST_USE_*)
	 */
	public int getSelectListBehavior();
	/**
	 * Sets the select list behavior
	 *
	 * @param behavior , int , the select list behavior
	 *
	 * @see #SELECTLIST_USE_VALUES
	 * @see #SELECTLIST_USE_VALUES_AND_LITERALS
	 * @see #SELECTLIST_USE_LITERALS
	 * @see #SELECTLIST_USE_KEYWORDS
	 */
	public void setSelectListBehavior(int behavior);

	/**
	 * Sets the status of using only unique values of this field.
	 *
	 * @param isUnique , boolean , true if the field should use unique values
	 */
	public void setUseUniqueValues(boolean isUnique);
	/**
	 * Retrieves the status of using only unique values of this field
	 * 
	 * @return boolean , true if the field is to use unique values
	 */
	public boolean isUseUniqueValues();

	
	/**
	 * Sets the restriction level for the field
	 * 
	 * @param i , int
	 */
	public void setRestrictionLevel(int i);
	/**
	 * Gets the restriction level for the field
	 * 
	 * @return int
	 */
	public int getRestrictionLevel();
	
	/**
	 * Sets the minimum approval needed to add values to the valuelist
	 * 
	 * @param i , int
	 */
	public void setMinApprovalToAddValue(int i);
	/**
	 * Gets the minimum approval needed to add values to the valuelist
	 * 
	 * @return int , the minimum approval needed to add values to the
	 * 				valuelist
	 */
	public int getMinApprovalToAddValue();
	

	/**
	 * Sets the integer range for the numeric fields
	 *
	 * @param r , IntegerRange
	 */
	public void setIntegerRange(IntegerRange r);
	/**
	 * Checks if an integer value falls within a specified range
	 * 
	 * @param i , int , the value to be checked against the range
	 * 
	 * @return boolean , true if the value falls within the range, false otherwise
	 */
	public boolean isIntegerInRange(int i);
	/**
	 * Gets the integer range for the numeric fields
	 *
	 * @return IntegerRange
	 */
	public IntegerRange getIntegerRange();
	

	/**
	 * Sets the display in related entities attribute
	 * 
	 * @param flag , boolean
	 */
	public void setDisplayInRelatedEntities(boolean flag);
	/**
	 * Checks to see if to display in related records, 
	 * 
	 * @return boolean , true if this field should be displayed
	 * 
	 * @see #setDisplayInRelatedEntities
	 */
	public boolean isDisplayInRelatedEntities();

	/**
	* Get the mode to set Hierarchy without a DB connection.
	*
	* @see #INCREASING
	* @see #DECREASING
	*
	* @return hierarchy mode (INCREASING or DECREASING)
	*/
	public int getHierarchyMode();
	/**
	 * Sets the hierarchy mode for the field, either IEntityField
	 * INCREASING or DECREASING
	 * 
	 * @param mode , int , IEntityField INCREASING or DECREASING
	 */
	public void setHierarchyMode(int mode);
	
	/**
	 * Get the hierarchy to organize this field via without a DB connection.
	 *
	 * @see #HIERARCHY_NONE
	 * @see #HIERARCHY_ENTITY
	 * @see #HIERARCHY_INSTANCE
	 * @see #HIERARCHY_FIELD
	 *
	 * @return hierarchy mode (HIERARCHY_*)
	 */
	public String getHierarchy();
	/**
	 * Set the hierarchy to organize this field via without a DB connection.
	 *
	 * @param hierarchy , String , hierarchy value to consider
	 *
	 * @see #HIERARCHY_NONE
	 * @see #HIERARCHY_ENTITY
	 * @see #HIERARCHY_INSTANCE
	 * @see #HIERARCHY_FIELD
	 */
	public void setHierarchy(String hierarchy);
	
	/**
	 * Name of the column that holds this field's values. The interface puts no rule on the format
	 * or case of the name.
	 */
	public String getFieldValueColumnName();
	/**
	 * Replaces the column name returned by getFieldValueColumnName.
	 */
	public void setFieldValueColumnName(String colName);	

	/**
	 * Returns the mappings held for one content standard. The list is raw, so callers must cast
	 * each element to the mapping type they stored.
	 */
	public List getFieldMappings(int contentStandard);
	/**
	 * Lists the content standards that have at least one mapping, so callers can walk every
	 * standard without guessing which ones are in use.
	 */
	public int[] getStandardsWithMappings();
	/**
	 * Adds a mapping under the given content standard. The boolean result tells the caller whether
	 * the mapping was taken, so a false return must not be ignored.
	 */
	public boolean addFieldMapping(int contentStandard, Object mapping);
	/**
	 * Removes a mapping from the given content standard. A false result means nothing was removed
	 * under that standard.
	 */
	public boolean removeFieldMapping(int contentStandard, Object mapping );
}
