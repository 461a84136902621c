/*
 * Decodes a JPEG2000 file into an RGB BufferedImage through the Kakadu JNI bindings, driven by a
 * shared decode-parameter object. decodeAsBufferedImage first parses an optional region string,
 * either fractional or absolute. It then opens the file either as a JP2-family source or as a raw
 * codestream, depending on its suffix, and configures channel mapping.
 * determine_reference_expansion supplies a common expansion factor for colour channels with
 * different subsampling. The region is mapped into the coordinates of the chosen resolution level,
 * optionally picking that level from a target box, and decoded strips are copied into the image.
 * The parameter object is not copied, and a target box makes decoding overwrite its level
 * reduction factor. decodeAsRaster only delegates to decodeAsBufferedImage.
 */
package com.talrabex.insight.core.jpeg2000;

import com.talrabex.insight.core.util.CoreUtilities;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import kdu_jni.Jp2_family_src;
import kdu_jni.Jp2_locator;
import kdu_jni.Jp2_source;
import kdu_jni.KduException;
import kdu_jni.Kdu_channel_mapping;
import kdu_jni.Kdu_codestream;
import kdu_jni.Kdu_compressed_source;
import kdu_jni.Kdu_coords;
import kdu_jni.Kdu_dims;
import kdu_jni.Kdu_global;
import kdu_jni.Kdu_region_decompressor;
import kdu_jni.Kdu_simple_file_source;

/**
 *	Provides a KDU implementation of {@link IJPEG2KImageDecoder}.
 */
public class JPEG2KImageDecoderKDU implements IJPEG2KImageDecoder
{
    /**
     * Path as given by the caller; each decode checks it for existence and inspects its suffix to
     * choose how to open it.
     */
    private String sourceFile = null;
    /**
     * Read on every decode and changed by it: when a result dimension is set,
     * decodeAsBufferedImage writes the chosen level back through setLevelReductionFactor.
     */
    private IJPEG2KDecodeParam currentParam = null;                  //The specific instance of the decoder parameters to decode

    /**
     * Constructor taking file to be decoded.
     * @param filename the filename to decode
     */
    public JPEG2KImageDecoderKDU(String filename)
    {
        sourceFile = filename;
    } // end constructor

    /**
     * Constructor taking the file to be decoded and the decoding parameters.
     * @param filename the filename to decode
     * @param param the decoding parameters
     */
    public JPEG2KImageDecoderKDU(String filename, IJPEG2KDecodeParam param)
    {
        this(filename);
        currentParam = param;
    } // end constructor

    /** Get the decoding parameters currently in effect. */
    public IJPEG2KDecodeParam getJPEG2KDecodeParam()
    {
        // Returns the same instance the decoder works on, so a level reduction factor written by a
        // previous decode shows up here.
        return currentParam;
    } // end getJPEG2KDecodeParam

    /** Set the decoding parameters to be used on the next decode. Parameters are not copied so be sure the assigned parameters are not modified in place.*/
    public void setJPEG2KDecodeParam(IJPEG2KDecodeParam param)
    {
        currentParam = param;
    } // end setJPEG2KDecodeParam

    public Raster decodeAsRaster() throws IOException, JPEG2KException
    {
        // Runs a full decode and exposes the pixels of the resulting TYPE_INT_RGB image, one
        // packed int per pixel.
        return decodeAsBufferedImage().getRaster();
    }

    /** Decode the file. */
    public BufferedImage decodeAsBufferedImage() throws IOException, JPEG2KException
    {
        //INLINE CLASS
        class RegionInfo
        {
            /**
             * Chooses which field set the caller reads: the float ratios when true, the int pixel
             * values when false.
             */
            boolean byFloatingRatio = false;
            int topInt = 0;
            /**
             * These int defaults survive only in the fractional constructor, which never reads
             * them back, because byFloatingRatio is then true.
             */
            int leftInt = 192;
            int heightInt = 153;
            int widthInt = 192;
            /**
             * Both constructors overwrite all four float fields, so these whole-image defaults are
             * never what the caller reads.
             */
            float topFloat = 0;
            float leftFloat = 0;
            float heightFloat = 1;
            float widthFloat = 1;

            /**
             * Parses "{top,left}{height,width}" as fractions of the full image. For
             * "{0.1,0.2}{0.3,0.5}": substring(1, comma) skips the '{' and gives top 0.1; the rest
             * is "0.2}{0.3,0.5}", so left is 0.2; after the next '{' comes "0.3,0.5}", giving
             * height 0.3 and width 0.5. The first character is skipped without being checked, and
             * malformed text throws, which the caller wraps.
             */
            RegionInfo(String info) throws Exception
            {
                int firstCommaPos = info.indexOf(',');
                topFloat = Float.parseFloat(info.substring(1, firstCommaPos));
                info = info.substring(firstCommaPos + 1);
                int firstCloseBracketPos = info.indexOf('}');
                leftFloat = Float.parseFloat(info.substring(0, firstCloseBracketPos));
                info = info.substring(info.indexOf('{') + 1);
                firstCommaPos = info.indexOf(',');
                heightFloat = Float.parseFloat(info.substring(0, firstCommaPos));
                info = info.substring(firstCommaPos + 1);
                int firstCloseCurlyPos = info.indexOf('}');
                widthFloat = Float.parseFloat(info.substring(0, firstCloseCurlyPos));
                byFloatingRatio = true;
                CoreUtilities.logInfo("topFloat=" + topFloat);
                CoreUtilities.logInfo("leftFloat=" + leftFloat);
                CoreUtilities.logInfo("heightFloat=" + heightFloat);
                CoreUtilities.logInfo("widthFloat=" + widthFloat);
            }   //end RegionInfo

            /**
             * Same parsing in pixel units; each number is parsed both as int and as float, so a
             * value such as "1.5" makes Integer.parseInt throw. The boolean only selects this
             * overload; its value is not read.
             */
            RegionInfo(String info, boolean absolute) throws Exception
            {
                //Region format: "{top,left}{height,width}";
                //Example: {24,54}{55,27}

                int firstCommaPos = info.indexOf(',');
                String tmpString = info.substring(1, firstCommaPos);
                topInt = Integer.parseInt(tmpString);
                topFloat = Float.parseFloat(tmpString);
                info = info.substring(firstCommaPos + 1);
                int firstCloseBracketPos = info.indexOf('}');
                tmpString = info.substring(0, firstCloseBracketPos);
                leftInt = Integer.parseInt(tmpString);
                leftFloat = Float.parseFloat(tmpString);
                info = info.substring(info.indexOf('{') + 1);
                firstCommaPos = info.indexOf(',');
                tmpString = info.substring(0, firstCommaPos);
                heightInt = Integer.parseInt(tmpString);
                heightFloat = Float.parseFloat(tmpString);
                info = info.substring(firstCommaPos + 1);
                int firstCloseCurlyPos = info.indexOf('}');
                tmpString = info.substring(0, firstCloseCurlyPos);
                widthInt = Integer.parseInt(tmpString);
                widthFloat = Float.parseFloat(tmpString);
                byFloatingRatio = false;
                CoreUtilities.logInfo("top=" + topInt);
                CoreUtilities.logInfo("left=" + leftInt);
                CoreUtilities.logInfo("height=" + heightInt);
                CoreUtilities.logInfo("width=" + widthInt);
            } // end RegionInfo
        } // end RegionInfo class declaration


        // default extraction size, used when no region is given
        int this_image_height = 153;
        // Kept as the extraction size unless a region string is parsed; the target-box arithmetic
        // below also starts from these values.
        int this_image_width = 192;
        // Passed unchanged to both Get_rendered_image_dims and Start, so both see the same filter
        // setting.
        int extraFilters = 0;

        // requested extraction region
        RegionInfo rInfo = null;


        // adjust decompression by extraction region (viewport)
        try
        {
            // check for the formal region specification string first
            if (currentParam.getRegionbyFloat() != null)
            {
                // The fractional form is checked first, so when both strings are non-null the
                // fractional one wins and the pixel one is ignored.
                rInfo = new RegionInfo(currentParam.getRegionbyFloat());

            }
            else if (currentParam.getRegion() != null)
            {
                rInfo = new RegionInfo(currentParam.getRegion(), true);
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
            // A malformed region fails before the file is touched, surfacing as JPEG2KException
            // with the parse error as cause.
            throw new JPEG2KException(ex);
        }

        try
        {
            File sourceFileObj = new File(sourceFile);
            // Inside the try, so the FileNotFoundException thrown here is caught below and reaches
            // the caller wrapped in JPEG2KException, not as an IOException.
            if (!sourceFileObj.exists())
            {
                throw (new FileNotFoundException("Unable to locate " + sourceFile));
            }

            Kdu_compressed_source localInput = null;      // Used for ordinary compressed data sources
            Kdu_simple_file_source simpleFileSource = new Kdu_simple_file_source();
            Jp2_family_src jp2FamilySource = new Jp2_family_src();

            // jp2 / jpx files are read through the JP2 family source, others as plain codestreams
            Jp2_source jp2Source = new Jp2_source();

            // Case-insensitive suffix test; names ending in JP2 or JPX go through the JP2 family
            // reader, anything else is read as a bare codestream.
            if (check_jp2_compatible_suffix(sourceFile))
            {
                Jp2_locator src = new Jp2_locator();
                jp2FamilySource.Open(sourceFile, false);

                // The header is read before the codestream is created from this source, and the
                // Jp2_source itself then serves as the compressed input.
                jp2Source.Open(jp2FamilySource, src);
                jp2Source.Read_header();
                localInput = jp2Source;
            }
            else
            {
                simpleFileSource.Open(sourceFile, false);
                localInput = simpleFileSource;
            }

            Kdu_codestream codestream = new Kdu_codestream();
            // Built from whichever source the suffix test chose; every later query about
            // dimensions and subsampling goes through this codestream.
            codestream.Create(localInput);
            Kdu_channel_mapping channelMapper = new Kdu_channel_mapping();

            // jp2Source is opened only in the suffix branch, so this separates the two paths: JP2
            // files map channels from the file's own description, raw codestreams from the
            // codestream's components.
            if (jp2Source.Exists())
            {
                CoreUtilities.logInfo("InputSource exists: TRUE");
                channelMapper.Configure(jp2Source, false);
            }
            else
            {
                CoreUtilities.logInfo("InputSource exists: FALSE");
                channelMapper.Configure(codestream);
            }

            Runtime rt = Runtime.getRuntime();
            CoreUtilities.logInfo("$$$$>>>Memory Before>>>>>free = " + rt.freeMemory() + " | total = " + rt.totalMemory());

            // The component behind the first channel is the reference for both the expansion
            // factor and the full-resolution dimensions.
            int _source_component = channelMapper.Get_source_component(0);

            /* Colour channels may use different subsampling factors in the codestream,
             * so work out a common expansion factor for all of them.
             */

            Kdu_coords reference_expansion = determine_reference_expansion(_source_component, channelMapper, codestream);

            // calculate image dimension in full resolution so we map the interested region from viewport

            Kdu_dims cur_dims = new Kdu_dims();
            // Called after determine_reference_expansion, which may have cut the codestream down
            // to its first component.
            codestream.Get_dims(_source_component, cur_dims);

            // Later steps change the region only through these two objects and then hand cur_dims
            // itself to the decompressor, so they serve as views into cur_dims.
            Kdu_coords cur_dims_size = cur_dims.Access_size();
            Kdu_coords cur_dims_pos = cur_dims.Access_pos();
            CoreUtilities.logInfo("image dim = " + cur_dims_size.Get_x() + " , " + cur_dims_size.Get_y());


            // base on the current p2kdecode parameter to change imagePos and imageSize

            int imagePixelLeft = 0;
            int imagePixelTop = 0;

            // default usage is float ratio
            if (rInfo != null)
            {

                if (rInfo.byFloatingRatio)
                {
                    // Fractions scale the reference component's size and are offset by its origin.
                    // With origin (0,0) and size 2000x1000, left 0.2 gives 400 and top 0.1 gives
                    // 100; width 0.5 gives 1000 and height 0.3 gives 300.
                    imagePixelLeft = Math.round(cur_dims_pos.Get_x() + rInfo.leftFloat * cur_dims_size.Get_x());
                    imagePixelTop = Math.round(cur_dims_pos.Get_y() + rInfo.topFloat * cur_dims_size.Get_y());

                    this_image_width = Math.round(rInfo.widthFloat * cur_dims_size.Get_x());
                    this_image_height = Math.round(rInfo.heightFloat * cur_dims_size.Get_y());
                }
                else
                {
                    // Pixel values are used as given, without adding the codestream origin, in
                    // full-resolution coordinates.
                    imagePixelLeft = rInfo.leftInt;
                    imagePixelTop = rInfo.topInt;

                    this_image_width = rInfo.widthInt;
                    this_image_height = rInfo.heightInt;
                }

            }

            // Expected as "{height,width}"; when present it picks the resolution level instead of
            // the parameter's own level.
            String targetDimension = currentParam.getResultDimension();
            boolean isConstraintedResult = false;
            CoreUtilities.logInfo("result image Dimension = " + targetDimension);

            if (targetDimension != null)
            {
                int k = 0;
                int targetBoxHeight = 0;
                int targetBoxWidth = 0;
                //prepare the target result window size
                try
                {
                    // A missing or malformed height leaves 0 without any error, and the width is
                    // then tried on its own.
                    targetBoxHeight = Integer.parseInt(targetDimension.substring(1, targetDimension.indexOf(',')));
                }
                catch (Exception e)
                {
                }
                try
                {
                    // Cuts everything up to the first comma so the width is read between it and
                    // the first '}'.
                    targetDimension = targetDimension.substring(targetDimension.indexOf(',') + 1);
                    targetBoxWidth = Integer.parseInt(targetDimension.substring(0, targetDimension.indexOf('}')));
                }
                catch (Exception e)
                {
                }

                int new_width = 0;
                int new_height = 0;
                float scaleFactor = 1;
                float preScaleFactor =  0;
                // A positive width takes precedence; the height is used only when no width could
                // be read.
                if (targetBoxWidth > 0)
                {
                    // Divided as float, so 500/200 gives 2.5. With width 0 and height 0 the next
                    // branch divides by zero.
                    preScaleFactor = (float) this_image_width / targetBoxWidth;
                }
                else
                {
                    preScaleFactor = (float) this_image_height / targetBoxHeight;
                }

                k = 0;
                // Maps the ratio to the smallest power of two at least as large, up to 32; the
                // level k is log2 of scaleFactor.
                if (preScaleFactor <= 1)
                {
                    k = 0;
                    scaleFactor = 1;
                }
                else if (preScaleFactor <= 2)
                {
                    k = 1;
                    scaleFactor = 2;
                }
                else if (preScaleFactor <= 4)
                {
                    k = 2;
                    scaleFactor = 4;
                }
                else if (preScaleFactor <= 8)
                {
                    k = 3;
                    scaleFactor = 8;
                }
                else if (preScaleFactor <= 16)
                {
                    k = 4;
                    scaleFactor = 16;
                }
                else
                {
                    k = 5;
                    scaleFactor = 32;
                }

                // Integer truncation after the power-of-two choice. A 1000x300 region with target
                // width 300 gives a ratio of 3.33, so k is 2 and the scale is 4: the size becomes
                // 250x75.
                new_width = (int) (this_image_width / scaleFactor);
                new_height = (int) (this_image_height / scaleFactor);
                // Writes into the shared parameter object, so the chosen level stays in it for
                // later decodes that use the same object.
                currentParam.setLevelReductionFactor(k);
                // Marks the size as already reduced: this skips the round-up division below and
                // turns an out-of-bounds request into clipping instead of an error.
                isConstraintedResult = true;
                this_image_height = new_height;
                this_image_width = new_width;
                CoreUtilities.logInfo("height= " + this_image_height+" , width = "+this_image_width+ " , ratio = "+scaleFactor);
            }

            /**************************************************
             * Convert image width/height to Kdu_coords
             **************************************************/
            if (rInfo != null)
            {
                // The region, its size already scaled by the target box if one was given, replaces
                // the full codestream dimensions.
                cur_dims_size.Set_x(this_image_width);
                // Size here is at the target level when a box was given, otherwise at full
                // resolution; the position is still at full resolution.
                cur_dims_size.Set_y(this_image_height);

                // Without a region these are not touched, so cur_dims keeps the reference
                // component's own origin and size.
                cur_dims_pos.Set_x(imagePixelLeft);
                cur_dims_pos.Set_y(imagePixelTop);
            }

            // Shift gives 2 to the level: level 0 gives 1 and level 3 gives 8.
            int downscaleForLevelReduction = 1 << currentParam.getLevelReductionFactor();  // e.g., 2,4,...

            // Size is taken onto the expanded grid; with expansion 1 it is unchanged.
            cur_dims_size.Set_x((cur_dims_size.Get_x()) * reference_expansion.Get_x());
            CoreUtilities.logInfo("ImageSize: x = " + cur_dims_size.Get_x());
            cur_dims_size.Set_y((cur_dims_size.Get_y()) * reference_expansion.Get_y());
            CoreUtilities.logInfo("ImageSize: y = " + cur_dims_size.Get_y());
            CoreUtilities.logInfo("ImagePos: X = " + cur_dims_pos.Get_x() + " , ref_Exp: X = " + reference_expansion.Get_x() + " , downscaleForLevelReduction = " + downscaleForLevelReduction);
            CoreUtilities.logInfo("ImagePos: Y = " + cur_dims_pos.Get_y() + " , ref_Exp: Y = " + reference_expansion.Get_y() + " , downscaleForLevelReduction = " + downscaleForLevelReduction);
            // Maps the position to the level in integer arithmetic. With position 400, expansion 1
            // and downscale 4: 400*1/4 is 100, and (1/4 - 1)/2 is (0 - 1)/2, which is 0 in Java,
            // so the result is 100. With expansion 4 and downscale 1, p becomes 4p - 1.
            cur_dims_pos.Set_x(cur_dims_pos.Get_x() * reference_expansion.Get_x() / downscaleForLevelReduction - (reference_expansion.Get_x() / downscaleForLevelReduction - 1) / 2);
            CoreUtilities.logInfo("Image Position: x = " + cur_dims_pos.Get_x());
            cur_dims_pos.Set_y(cur_dims_pos.Get_y() * reference_expansion.Get_y() / downscaleForLevelReduction - (reference_expansion.Get_y() / downscaleForLevelReduction - 1) / 2);
            CoreUtilities.logInfo("Image Position: y = " + cur_dims_pos.Get_y());
            // A target box has already divided the size; otherwise it is taken to the level,
            // rounding up so that a region that fits at full resolution still fits.
            if (!isConstraintedResult)
            {
                // Ceiling division: a width of 1000 at downscale 4 gives (1000 + 3)/4 = 250, and
                // 1001 gives 251.
                cur_dims_size.Set_x((cur_dims_size.Get_x() + downscaleForLevelReduction - 1) / downscaleForLevelReduction);
                cur_dims_size.Set_y((cur_dims_size.Get_y() + downscaleForLevelReduction - 1) / downscaleForLevelReduction);
            }

            CoreUtilities.logInfo("x=" + cur_dims.Access_pos().Get_x() + ",y=" + cur_dims.Access_pos().Get_y());
            CoreUtilities.logInfo("width=" + cur_dims.Access_size().Get_x() + ",height=" + cur_dims.Access_size().Get_y());
            CoreUtilities.logInfo("LevelReductionFactor=" + currentParam.getLevelReductionFactor());

            /***************************************************/

            Kdu_dims renderedImageDimensions = new Kdu_dims();
            renderedImageDimensions.Assign(cur_dims);
            renderedImageDimensions.Access_size().Set_x(cur_dims_size.Get_x());
            renderedImageDimensions.Access_size().Set_y(cur_dims_size.Get_y());

            // Sized from the region before any clipping below, so the buffer holds at least as
            // many pixels as the final region.
            int outputPixels = cur_dims_size.Get_x() * cur_dims_size.Get_y();
            int[] imageData = new int[outputPixels];

            Kdu_region_decompressor decompressor = new Kdu_region_decompressor();

            // Size of the whole image as rendered at this level and expansion, used as the bound
            // that the requested region is tested against.
            Kdu_dims actualImageDimension = decompressor.Get_rendered_image_dims(codestream, channelMapper,
                    -1, currentParam.getLevelReductionFactor(), reference_expansion,
                    new Kdu_coords(1, 1), extraFilters);


            CoreUtilities.logInfo("imageSize.Get_x()= " + cur_dims_size.Get_x() + " ,  imagePosition.Get_x() = " + cur_dims_pos.Get_x());
            CoreUtilities.logInfo("imageSize.Get_y()= " + cur_dims_size.Get_y() + " ,  imagePosition.Get_y() = " + cur_dims_pos.Get_y());
            CoreUtilities.logInfo("Actual image width= " + actualImageDimension.Access_size().Get_x() + " ,  Actual image height = " + actualImageDimension.Access_size().Get_y());


            // The region end and the rendered size are both in the coordinates of this level.
            if (((cur_dims_size.Get_x() + cur_dims_pos.Get_x()) > actualImageDimension.Access_size().Get_x()) || ((cur_dims_size.Get_y() + cur_dims_pos.Get_y()) > actualImageDimension.Access_size().Get_y()))
            {

                CoreUtilities.logInfo("requested image width " + (cur_dims_size.Get_x() + cur_dims_pos.Get_x()));
                CoreUtilities.logInfo("requested image height " + (cur_dims_size.Get_y() + cur_dims_pos.Get_y()));

                // Without a target box an overrun is an error; the KduException is caught below
                // and wrapped in JPEG2KException.
                if (!isConstraintedResult)
                    throw new KduException("Image request out of bounds.");

                // modify the image requested
                if ((cur_dims_size.Get_x() + cur_dims_pos.Get_x()) > actualImageDimension.Access_size().Get_x()) {
                    // extraction region is out of bounds, resize
                    cur_dims_size.Set_x(actualImageDimension.Access_size().Get_x() - cur_dims_pos.Get_x());
                }

                if ((cur_dims_size.Get_y() + cur_dims_pos.Get_y()) > actualImageDimension.Access_size().Get_y()) {
                    // extraction region is out of bounds, resize
                    cur_dims_size.Set_y(actualImageDimension.Access_size().Get_y() - cur_dims_pos.Get_y());
                }


            }

            // Decodes exactly cur_dims, which the views above have already set to the
            // level-scaled, possibly clipped region.
            decompressor.Start(codestream, channelMapper,
                    -1, currentParam.getLevelReductionFactor(), 16384, cur_dims,
                    reference_expansion, new Kdu_coords(1, 1),
                    false, extraFilters);

            CoreUtilities.logInfo("Started kakadu process");
            Kdu_dims newRegion = new Kdu_dims();
            Kdu_dims newCur_Dims = new Kdu_dims();
            // Process narrows this copy to what is still to be decoded, so cur_dims keeps the full
            // region used for row offsets and the final image.
            newCur_Dims.Assign(cur_dims);

            CoreUtilities.logInfo("$$$$>>>Memory Before Process>>>>>free = " + rt.freeMemory() + " | total = " + rt.totalMemory());

            // Sized after clipping, so it matches the region that Start was given.
            BufferedImage bi = new BufferedImage(cur_dims_size.Get_x(),
                    cur_dims_size.Get_y(),
                    BufferedImage.TYPE_INT_RGB);

            // Each successful call fills imageData with a newly decoded strip and reports it in
            // newRegion; the loop ends when Process returns false.
            while ((decompressor.Process(imageData,
                    cur_dims.Access_pos(), 0,
                    0, outputPixels,
                    newCur_Dims, newRegion)))
            {

                // The strip's row in the image is its top minus the region's top; columns start at
                // 0 and the scan width is the full region width.
                bi.setRGB(0, newRegion.Access_pos().Minus(cur_dims.Access_pos()).Get_y(),
                        newRegion.Access_size().Get_x(), newRegion.Access_size().Get_y(),
                        imageData, 0, cur_dims_size.Get_x());

            }

            CoreUtilities.logInfo("$$$$$>>>Memory After Process>>>>>free = " + rt.freeMemory() + " | total = " + rt.totalMemory());
            // Torn down in dependency order: decompressor, then the codestream it reads, then the
            // input and the JP2 family source beneath it.
            decompressor.Finish();
            codestream.Destroy();
            codestream = null;
            localInput.Close();
            localInput = null;
            jp2FamilySource.Close();
            jp2FamilySource = null;
            CoreUtilities.logInfo("$$$$$>>>Memory Release>>>>>free = " + rt.freeMemory() + " | total = " + rt.totalMemory());

            // return the modified bufferedImage
            return bi;

        }
        catch (KduException ex)
        {
            // Kakadu failures and every other exception, including the missing-file case, leave
            // this method as JPEG2KException.
            ex.printStackTrace();
            throw new JPEG2KException(ex);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new JPEG2KException(ex);
        }
        finally
        {
            // Runs on success and on failure alike, so memory is logged after every decode
            // attempt.
            Runtime rt = Runtime.getRuntime();
            CoreUtilities.logInfo("$$$$$>>>Memory Finally at the end>>>>>free = " + rt.freeMemory() + " | total = " + rt.totalMemory());
        }

    } // end decode

    private Kdu_compressed_source readSource(Jp2_source jp2Source) throws KduException
    {
        Kdu_compressed_source input = null;      // Used for ordinary compressed data sources
        Kdu_simple_file_source simpleFileSource = new Kdu_simple_file_source();
        Jp2_family_src jp2FamilySource = new Jp2_family_src();
        if (check_jp2_compatible_suffix(sourceFile))
        {
            Jp2_locator src = new Jp2_locator();
            jp2FamilySource.Open(sourceFile, true);
            jp2Source.Open(jp2FamilySource, src);
            jp2Source.Read_header();
            input = jp2Source;
        }
        else
        {
            simpleFileSource.Open(sourceFile, true);
            input = simpleFileSource;
        }
        return input;
    }

    private static boolean check_jp2_compatible_suffix(String fname)
    {
        // Upper-casing makes "scan.jp2" and "SCAN.JPX" both match; the test is on the final
        // letters only, so a dot is not required.
        fname = fname.toUpperCase();
        if (fname.endsWith("JP2") || fname.endsWith("JPX"))
        {
            return true;
        }
        return false;
    }

    // --------------------------------------------------------------------------------------
    private static Kdu_coords determine_reference_expansion(int source_component, Kdu_channel_mapping channelMapper, Kdu_codestream codestream) throws KduException
    // --------------------------------------------------------------------------------------
    {
        // Finds the smallest subsampling over all mapped channels and returns the reference
        // component's subsampling divided by it. With reference (2,2) and a channel at (1,1), the
        // result is (2,2), so the reference is expanded to the finest channel's grid; the result
        // is never below 1.
        Kdu_coords full_dims = new Kdu_coords();
        Kdu_coords delta = new Kdu_coords();
        {
            codestream.Get_subsampling(source_component, full_dims);
            Kdu_coords min_dims = new Kdu_coords();
            min_dims.Assign(full_dims);
            {
                for (int k = 0; k < channelMapper.Get_num_channels(); k++)
                {
                    codestream.Get_subsampling(channelMapper.Get_source_component(k), delta);
                    if (delta.Get_x() < min_dims.Get_x())
                    {
                        min_dims.Set_x(delta.Get_x());
                    }
                    if (delta.Get_y() < min_dims.Get_y())
                    {
                        min_dims.Set_y(delta.Get_y());
                    }
                }
                CoreUtilities.logInfo(full_dims.Get_x() + " / " + min_dims.Get_x());


                min_dims.Set_x(full_dims.Get_x() / min_dims.Get_x());
                min_dims.Set_y(full_dims.Get_y() / min_dims.Get_y());
                for (int k = 0; k < channelMapper.Get_num_channels(); k++)
                {
                    codestream.Get_subsampling(channelMapper.Get_source_component(k), delta);
                    // Each channel's subsampling times the expansion must be a multiple of the
                    // reference subsampling. With reference 2, expansion 2 and a channel at 3, 3*2
                    // % 2 is 0 and passes; a channel at 3 with reference 4 and expansion 4 gives
                    // 12 % 4, which is 0 as well.
                    if (((delta.Get_x() * min_dims.Get_x()) % full_dims.Get_x() != 0) || ((delta.Get_y() * min_dims.Get_y()) % full_dims.Get_y() != 0))
                    {
                        // Sub-sampling factors are not integer multiples of one another;
                        // fall back to the first component only, without expansion.
                        Kdu_global.Kdu_print_error("The supplied JP2 file contains colour channels whose sub-sampling "
                                + "factors are not integer multiples of one another.");
                        // Changes the caller's codestream and mapper to the first component only,
                        // so the dimensions read afterwards and the decode itself use just that
                        // component, with no expansion.
                        codestream.Apply_input_restrictions(0, 1, 0, 0, null, 1);
                        channelMapper.Configure(codestream);
                        min_dims = new Kdu_coords(1, 1);
                    }
                }
                // Used to scale the region's position and size and passed to both
                // Get_rendered_image_dims and Start, so all three agree on the same grid.
                return min_dims;
            }
        }
    }
} // end class declaration
