package com.talrabex.insight.core.jpeg2000;

import com.talrabex.insight.core.util.EnhancedProperties;

/**
 *	Encapsulate the decoding parameters for a JPEG2000 image.
 */
public class JPEG2KDecodeParam implements IJPEG2KDecodeParam
{
    //localVar for setting the decoding parameters
    private int levelReductionFactor = JPEG2KConstants.DEFAULT_LEVEL_REDUCTION_FACTOR;
    private String region = JPEG2KConstants.DEFAULT_EXTRACTION_REGION;
    private String regionbyFloat = JPEG2KConstants.DEFAULT_EXTRACTION_REGION_FLOAT;
    /**
     * Null means no target box; the decoder then keeps the requested region size and does not pick
     * a reduction level itself.
     */
    private String resultDimension = null;

    /**
     * Constructor.
     *
     * @param prop EnhancedProperties from which to read the decoding parameters
     */
    public JPEG2KDecodeParam(EnhancedProperties prop)
    {
        if (prop != null)
        {
            // Only the "reduce" key is read; region, float region and result dimension keep their
            // field defaults until set through the setters.
            levelReductionFactor = prop.getIntegerProperty("reduce", levelReductionFactor);
        }
    }

    /** Provide an implementation of clone; returns null if cloning fails */
    public Object clone()
    {
        try
        {
            // The copy is shallow, but every field is an int or a String, so a clone shares no
            // mutable state with the original.
            return super.clone();
        } catch (Exception ex)
        {
            // A caller gets null rather than an exception, so the result of clone must be checked
            // before use.
            return null;
        }
    } // end clone

    /** the level of reduction */
    public int getLevelReductionFactor()
    {
        return levelReductionFactor;
    } // end getLevelReductionFactor

    public void setLevelReductionFactor(int lrf)
    {
        levelReductionFactor = lrf;
    }

    /** the region of reduction as a Float e.g. {0.1,0.2}{0.3,0.5} */
    public String getRegionbyFloat()
    {
        return regionbyFloat;
    } // end getRegionbyFloat

    public void setRegionbyFloat(String regionby)
    {
        regionbyFloat = regionby;
    }

    /** the region of reduction as an Integer e.g. {1,2}{3,5} */
    public String getRegion()
    {
        return region;
    } // end getRegion

    public void setRegion(String reg)
    {
        region = reg;
    }
    public void setResultDimension(String dim)
    {
        resultDimension = dim;
    } // end setResultDimension
    public String getResultDimension()
    {
        return resultDimension;
    } // end getResultDimension

    /**************************************************************
     * Simply returns a string to describe this object (its parameters
     * *************************************************************
     */
    public String toString()
    {
        return "[levelReductionFactor=" + getLevelReductionFactor() +
                ", regionbyFloat=" + getRegionbyFloat() +
                ", region=" + getRegion() +
                "]";
    } // end toString
} // end class declaration
