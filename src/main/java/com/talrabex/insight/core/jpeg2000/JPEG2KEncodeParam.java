/*
 * Holds the ten JPEG 2000 encoding settings. Each one starts from a JPEG2KConstants default and
 * can be replaced from a property file whose keys match the compressor's command-line options.
 * JPEG2KCodec.getDefaultJPEG2KEncodeParam builds one from its loaded properties, and
 * JPEG2KImageEncoderJAI reads the getters while encoding. The string fields must therefore keep
 * the forms that encoder parses: comma-separated numbers for rate and slope, and "{height,width}"
 * for the code block size. The setters store values without checking them, so a bad form only
 * fails when the encoder parses it.
 */
package com.talrabex.insight.core.jpeg2000;

import com.talrabex.insight.core.util.EnhancedProperties;

/**
 *	Encapsulate the encoding parameters for a JPEG2000 image.
 */
public class JPEG2KEncodeParam implements IJPEG2KEncodeParam
{
    /**
     * Field initializers run before the constructor body, so each value here is the fallback that
     * the constructor passes to the property lookups.
     */
    private String rate = JPEG2KConstants.DEFAULT_COMPRESSION_RATE;
    private String slope = JPEG2KConstants.DEFAULT_RATE_DISTORTION_SLOPE;
    private int layers = JPEG2KConstants.DEFAULT_QUALITY_LAYERS;
    private int levels = JPEG2KConstants.DEFAULT_RESOLUTION_LEVELS;
    private boolean useReversible = JPEG2KConstants.DEFAULT_USE_REVERSIBLE_WAVELET;
    private String precincts = JPEG2KConstants.DEFAULT_PRECINCT_DIMENSIONS;
    private String progressionOrder = JPEG2KConstants.DEFAULT_PROGRESSION_ORDER;
    private boolean insertPLT = JPEG2KConstants.DEFAULT_INSERT_TILE_PACKETS;
    private String packetDivision = JPEG2KConstants.DEFAULT_TILE_PACKET_DIVISION;
    private String codeBlockSize = JPEG2KConstants.DEFAULT_CODEBLOCK_DIMENSIONS;

    /**
     * Constructor.
     *
     * @param prop EnhancedProperties whose keys are named after the command-line options; null
     * keeps the defaults
     */
    public JPEG2KEncodeParam(EnhancedProperties prop)
    {
        // A null prop keeps all ten defaults; JPEG2KCodec passes null until configure has loaded a
        // file.
        if (prop != null)
        {
            // getProperty returns the fallback only when the key is absent; a key that is present
            // but empty replaces the default with "".
            rate = prop.getProperty("rate", rate);
            slope = prop.getProperty("slope", slope);
            // getIntegerProperty trims the value and parses it, falling back when the key is
            // missing or not a number, so Clevels=abc keeps the default; levels of 0 or less let
            // the encoder compute them from the image size.
            layers = prop.getIntegerProperty("Clayers", layers);
            levels = prop.getIntegerProperty("Clevels", levels);
            // The default is turned into "yes" or "no" so that a missing key keeps it. Only "yes",
            // in any case, gives true, so Creversible=true or Creversible=1 reads as false.
            useReversible = "yes".equalsIgnoreCase(prop.getProperty("Creversible", useReversible ? "yes" : "no"));
            precincts = prop.getProperty("Cprecincts", precincts);
            progressionOrder = prop.getProperty("Corder", progressionOrder);
            insertPLT = "yes".equalsIgnoreCase(prop.getProperty("ORGgen_plt", insertPLT ? "yes" : "no"));
            packetDivision = prop.getProperty("ORGtparts", packetDivision);
            // The encoder strips braces and spaces from this value and passes width then height,
            // so "{64,32}" gives a block 32 wide and 64 high.
            codeBlockSize = prop.getProperty("Cblk", codeBlockSize);
        }
    }

    public String getRate()
    {
        return rate;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public String getSlope()
    {
        return slope;
    }

    public void setSlope(String slope)
    {
        this.slope = slope;
    }

    public int getLayers()
    {
        return layers;
    }

    public void setLayers(int layers)
    {
        this.layers = layers;
    }

    public int getLevels()
    {
        return levels;
    }

    public void setLevels(int levels)
    {
        this.levels = levels;
    }

    public boolean getUseReversible()
    {
        return useReversible;
    }

    public void setUseReversible(boolean reversible)
    {
        useReversible = reversible;
    }

    public String getPrecincts()
    {
        return precincts;
    }

    public void setPrecincts(String precincts)
    {
        this.precincts = precincts;
    }

    public String getProgressionOrder()
    {
        return progressionOrder;
    }

    public void setProgressionOrder(String order)
    {
        progressionOrder = order;
    }

    public boolean getInsertPLT()
    {
        return insertPLT;
    }

    public void setInsertPLT(boolean insertPLT)
    {
        this.insertPLT = insertPLT;
    }

    public String getPacketDivision()
    {
        return packetDivision;
    }

    public void setPacketDivision(String division)
    {
        packetDivision = division;
    }

    public String getCodeBlockSize()
    {
        return codeBlockSize;
    }

    public void setCodeBlockSize(String size)
    {
        codeBlockSize = size;
    }

    /**************************************************************
     * Simply returns a string to describe this object (its parameters
     * *************************************************************
     */
    public String toString()
    {
        // Lists all ten fields in declaration order.
        return "[rate=" + rate +
                ", slope=" + slope +
                ", layers=" + layers +
                ", levels=" + levels +
                ", useReversible=" + useReversible +
                ", precincts=" + precincts +
                ", progressionOrder=" + progressionOrder +
                ", insertPLT=" + insertPLT +
                ", packetDivision=" + packetDivision +
                ", codeBlockSize=" + codeBlockSize +
                "]";
    }
} // end class declaration
