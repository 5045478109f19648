/*
 * Builds three tables at construction that pair a numeric module type and subtype with a library
 * base name, then turns them into a plugin configuration file or a list of library file names.
 * Player, splitter, renderer and reader modules are chosen from a fixed feature set and
 * `Build.VERSION.SDK_INT`, while decoder and parser modules come from the caller's subtype lists.
 * `GenerateConfigFile` writes every module entry as given but writes codec and parser entries only
 * when a matching `.so` exists, trying CPU-specific builds first based on the CPU class read once
 * from `/proc/cpuinfo`. `QueryRequiredModules` returns unique base library names plus fixed
 * support libraries. Both read only state the constructor fills, so they can be called in any
 * order and more than once after it.
 */
package com.arcsoft.MediaPlayer;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance holds its own tables, built once in the constructor and never changed afterwards
 * by the public methods.
 */
public class ModuleManager {
    /**
     * Key object for the three tables. It does not override `equals` or `hashCode`, so `HashMap`
     * compares keys by identity: every `put` with a new instance adds a separate entry, even when
     * type and subtype match an existing one. A fresh instance used for `get` finds nothing, so
     * the maps work as ordered-by-hash lists of pairs that are only ever iterated.
     */
    private class ArcPlayerModuleInfo {

        /**
         * Four-character code packed into an int. `GenerateConfigFile` writes it as a decimal
         * number in the `Type=` line.
         */
        public int iModuleType;
        /**
         * Subtype code within `iModuleType`, written as a decimal number in the `SubType=` line.
         * The same value can mean different things under different types.
         */
        public int iSubType;

        /**
         * Stores both codes as given and does no range or validity check, so any int pair is
         * accepted.
         */
        public ArcPlayerModuleInfo(int iModuleType, int iSubType) {
            this.iModuleType = iModuleType;
            this.iSubType = iSubType;
        }
    }

    // 功能类型定义
    private static final int MODULE_TYPE_PLAYER = 0x706c7972; // 'plyr'
    /**
     * Shares its value with `MODULE_TYPE_PLAYER`. The type and subtype are separate fields, so an
     * equal value causes no clash.
     */
    private static final int PLAYER_SUBTYPE_PLAYER = 0x706c7972; // 'plyr'
    /**
     * Keyed under the player type, and maps to the same `rtplayer` library that the audio output
     * entry uses.
     */
    private static final int PLAYER_SUBTYPE_RTPLAYER = 0x7274706c; // 'rtpl'

    /**
     * Every entry in `mCodecMap` uses this type, with one of the `CODEC_SUBTYPE_*` values as its
     * subtype.
     */
    private static final int MODULE_TYPE_DECODER = 0x64656364; // 'decd'

    /**
     * Paired only with `AUDIOUTPUT_SUBTYPE_PCM`, and served by the `rtplayer` library.
     */
    private static final int MODULE_TYPE_AUDIOOUTPUT = 0x616f7574; // 'aout'
    /**
     * The fourth byte is a space, so the code is still four bytes wide.
     */
    private static final int AUDIOUTPUT_SUBTYPE_PCM = 0x70636d20; // 'pcm '

    /**
     * Used once in the constructor, together with the matching display subtype, mapped to the
     * `mpplat` library.
     */
    private static final int MODULE_TYPE_DISPLAY = 0x64697370; // 'disp'
    /**
     * Same value as the display type, which is allowed because the type and subtype are separate
     * fields.
     */
    private static final int DISPLAY_SUBTYPE_DISPLAY = 0x64697370; // 'disp'

    /**
     * The splitter entries added depend on which protocol features are present in `mFeatureList`.
     */
    private static final int MODULE_TYPE_SPLITTER = 0x73706c74; // 'splt'
    /**
     * Added when any of the HTTP, HLS, local or multi-source protocol features is present.
     */
    private static final int SPLITTER_SUBTYPE_GENERAL = 0x73706c74; // 'splt'
    /**
     * Added only when the RTSP protocol feature is present, and mapped to `asmespliter`.
     */
    private static final int SPLITTER_SUBTYPE_RTSP = 0x61736d65; // 'asme'
    /**
     * No table entry uses this subtype.
     */
    private static final int SPLITTER_SUBTYPE_MULTISOURCE = 0x6d756c73; // 'muls'

    /**
     * The muxer constants below are not placed in any table.
     */
    private static final int MODULE_TYPE_MUXER = 0x6d757872; // 'muxr'
    /**
     * Its value equals `FILE_PARSER_SUBTYPE_MP4`. The two are told apart only by the module type
     * they are paired with.
     */
    private static final int MUXER_SUBTYPE_MP4 = 0x6d703420; // 'mp4 '
    /**
     * Holds the same value as `MUXER_SUBTYPE_MP4`.
     */
    private static final int MUXER_SUBTYPE_3G2 = 0x6d703420; // 'mp4 '
    /**
     * The trailing space pads the code to four bytes.
     */
    private static final int MUXER_SUBTYPE_3GP = 0x33677020; // '3gp '
    /**
     * Holds the same value as `FILE_PARSER_SUBTYPE_TS`, and is padded with two spaces.
     */
    private static final int MUXER_SUBTYPE_TS = 0x74732020; // 'ts  '

    /**
     * No table entry uses this type.
     */
    private static final int MODULE_TYPE_ENCODER = 0x656e6364; // 'encd'

    /**
     * No table entry uses this type.
     */
    private static final int MODULE_TYPE_TRANSCODER = 0x74727364; // 'trsd'

    /**
     * No table entry uses this type.
     */
    private static final int MODULE_TYPE_THUMBNAIL = 0x6774686e; // 'gthn'
    /**
     * Mirrors the thumbnail type value, and is likewise not placed in any table.
     */
    private static final int THUMBNAIL_SUBTYPE_THUMBNAIL = 0x6774686e; // 'gthn'

    /**
     * Paired with its equal subtype and mapped to the `playerbase` library, which the base player
     * entry also uses.
     */
    private static final int MODULE_TYPE_OUTPUTSTREAM = 0x6d6f7073; // 'mops'
    /**
     * Used only with `MODULE_TYPE_OUTPUTSTREAM`.
     */
    private static final int OUTPUTSTREAM_SUBTYPE_OUTPUTSTREAM = 0x6d6f7073; // 'mops'

    /**
     * The software and MediaCodec reader entries use this type. The Qualcomm and Amlogic readers
     * use their own type codes below.
     */
    private static final int MODULE_TYPE_VIDEOREADER = 0x76726472; // 'vrdr'
    /**
     * Added only for SDK levels 16 and above, when the MediaCodec feature is present.
     */
    private static final int VIDEOREADER_SUBTYPE_MC = 0x61726d63; // 'armc'
    /**
     * Only two significant bytes, unlike most codes here. The software reader is registered with
     * this subtype on every SDK level.
     */
    private static final int VIDEOREADER_SUBTYPE_SW = 0x7377; // 'sw'
    /**
     * Used as the subtype of both the Qualcomm and the Amlogic hardware reader, which differ only
     * in their type code.
     */
    private static final int VIDEOREADER_SUBTYPE_HW = 0x6877; // 'hw'
    /**
     * Used only for SDK levels 14–15, when the `HWDEC_QCOM_ICS` feature is present.
     */
    private static final int MODULE_TYPE_VIDEOREADER_QCOM8K_ICS = 0x76723166; // 'vr1f'
    /**
     * Used for SDK 14 and above, when the `HWDEC_AMLOGIC` feature is present.
     */
    private static final int MODULE_TYPE_VIDEOREADER_AMLOGIC = 0x616d6877; // 'amhw'

    /**
     * Only the native-surface renderers for SDK levels below 14 are keyed with this type.
     */
    private static final int MODULE_TYPE_VIDEORENDER = 0x7672656e; // 'vren'
    /**
     * No table entry uses this generic value. The version-specific subtypes below are used
     * instead.
     */
    private static final int VIDEORENDER_SUBTYPE_NS = 0x766e7372; // 'vnsr'
    /**
     * Paired with `MODULE_TYPE_VIDEORENDER_ICS` for the `glrenderer` entry that is added on every
     * SDK level from 14 up.
     */
    private static final int VIDEORENDER_SUBTYPE_GLES = 0x676c6573; // 'gles'
    // 功能子类型定义－根据版本
    // eclair
    private static final int VIDEORENDER_SUBTYPE_NS_ECLAIR = 0x6e726563; // 'nrec'
    // froyo
    private static final int VIDEORENDER_SUBTYPE_NS_FROYO = 0x6e726679; // 'nrfy'
    // gingerbread
    private static final int VIDEORENDER_SUBTYPE_NS_GB = 0x6e726762; // 'nrgb'
    // ice-cream-sandwich
    private static final int VIDEORENDER_SUBTYPE_NS_ICS = 0x6e737234; // 'nsr4'

    // jellybean2
    private static final int MODULE_TYPE_VIDEORENDER_JBMR1 = 0x76726a6d; // 'vrjm'
    /**
     * Keys the `videorenderer_4.0` entry on SDK 14–16, and also the `glrenderer` entry on every
     * level from 14 up.
     */
    private static final int MODULE_TYPE_VIDEORENDER_ICS = 0x76726963; // 'vric'
    /**
     * The common subtype for all three version-specific renderer types (ICS, JBMR1, MARSHMALLOW).
     * Only the type code selects the library.
     */
    private static final int VIDEORENDER_SUBTYPE_PS = 0x76707372; // 'vpsr'

    //marshmallow
    private static final int MODULE_TYPE_MARSHMALLOW = 0x76726d6d; // 'vrmm'

    /**
     * No table entry uses this type.
     */
    private static final int MODULE_TYPE_VIDEOWRITER = 0x76777472; // 'vwtr'
    /**
     * Only three significant bytes.
     */
    private static final int VIDEOWRITER_SUBTYPE_HW = 0x00776877; // 'whw'

    // Codec type
    public static final int CODEC_SUBTYPE_ALL = 0x7fffffff;
    /**
     * The public `CODEC_SUBTYPE_*` values are what callers put in `codecList`.
     * `InitCodecModuleList` matches them with `ArrayList.contains`, so each value must be passed
     * exactly as defined here.
     */
    public static final int CODEC_SUBTYPE_MP2 = 0x6d703220; // 'mp2 '
    /**
     * Maps to `mp3dec`, which is also registered for the MP2 subtype.
     */
    public static final int CODEC_SUBTYPE_MP3 = 0x6d703320; // 'mp3 '
    /**
     * Shares the `mpeg2dec` library with `CODEC_SUBTYPE_MPEG2`.
     */
    public static final int CODEC_SUBTYPE_MPEG1 = 0x6d706731; // 'mpg1'
    /**
     * Registered under the `mpeg2dec` library.
     */
    public static final int CODEC_SUBTYPE_MPEG2 = 0x6d706732; // 'mpg2'
    /**
     * Maps to `ac3dec`, the same library as `CODEC_SUBTYPE_DENT_AC3`.
     */
    public static final int CODEC_SUBTYPE_AC3 = 0x61633320; // 'ac3 '
    /**
     * Second key for the `ac3dec` library.
     */
    public static final int CODEC_SUBTYPE_DENT_AC3 = 0x646e6574; // 'dent'
    /**
     * Its value equals `FILE_PARSER_SUBTYPE_OGG`, but codec and parser requests are matched
     * against separate lists, so there is no overlap.
     */
    public static final int CODEC_SUBTYPE_OGG = 0x6f676720; // 'ogg '
    /**
     * Maps to the `qcelp_dec` library.
     */
    public static final int CODEC_SUBTYPE_QCELP = 0x71637020; // 'qcp '
    /**
     * One of six subtypes that all map to `mpeg4h263dec`.
     */
    public static final int CODEC_SUBTYPE_MP4V = 0x6d703476; // 'mp4v'
    /**
     * Also maps to `mpeg4h263dec`.
     */
    public static final int CODEC_SUBTYPE_DIVX = 0x64697678; // 'divx'
    /**
     * Maps to `divx3dec`, together with `CODEC_SUBTYPE_MP43`.
     */
    public static final int CODEC_SUBTYPE_DIVX3 = 0x64697633; // 'div3'
    /**
     * Maps to `mpeg4h263dec`.
     */
    public static final int CODEC_SUBTYPE_DX50 = 0x64783530; // 'dx50'
    /**
     * Maps to `mpeg4h263dec`.
     */
    public static final int CODEC_SUBTYPE_XVID = 0x78766964; // 'xvid'

    /**
     * These RealVideo codes use upper-case letters, unlike most codes here. RV10 and RV20 map to
     * `rv1020dec`.
     */
    public static final int CODEC_SUBTYPE_RV10 = 0x52563130; // 'RV10'
    /**
     * Shares `rv1020dec` with RV10.
     */
    public static final int CODEC_SUBTYPE_RV20 = 0x52563230; // 'RV20'
    /**
     * RV30 and RV40 map to `rvdec`.
     */
    public static final int CODEC_SUBTYPE_RV30 = 0x52563330; // 'RV30'
    /**
     * Shares `rvdec` with RV30.
     */
    public static final int CODEC_SUBTYPE_RV40 = 0x52563430; // 'RV40'

    /**
     * Maps to the `ra8lbrdec` library.
     */
    public static final int CODEC_SUBTYPE_RCOOK = 0x636f6f6b; // 'cook'
    /**
     * Same value as `FILE_PARSER_SUBTYPE_AAC`. Its decoder library is `aachev2dec`.
     */
    public static final int CODEC_SUBTYPE_AAC = 0x61616320; // 'aac '
    /**
     * Maps to `raacdec`, together with `CODEC_SUBTYPE_RACP`.
     */
    public static final int CODEC_SUBTYPE_RAAC = 0x72616163; // 'raac'
    /**
     * Second key for `raacdec`.
     */
    public static final int CODEC_SUBTYPE_RACP = 0x72616370; // 'racp'
    /**
     * Not matched by `InitCodecModuleList`, so requesting it adds nothing.
     */
    public static final int CODEC_SUBTYPE_LPCM = 0x7766646c; // 'wfdl'
    /**
     * Maps to the `adpcmdec` library.
     */
    public static final int CODEC_SUBTYPE_IMAADPCM = 0x696d6161; // 'imaa'

    /**
     * Maps to `mpeg4h263dec`.
     */
    public static final int CODEC_SUBTYPE_MPEG4 = 0x6d347673; // 'm4vs'
    /**
     * Maps to `mpeg4h263dec`.
     */
    public static final int CODEC_SUBTYPE_MPEG4ASP = 0x6d347661; // 'm4va'

    /**
     * Same value as `FILE_PARSER_SUBTYPE_FLAC`. It maps to the `flacdec` decoder, separate from
     * the `flac` parser.
     */
    public static final int CODEC_SUBTYPE_FLAC = 0x666c6163; // 'flac'

    /**
     * Maps to the `amrnbcodec` library.
     */
    public static final int CODEC_SUBTYPE_AMRNB = 0x616d726e; // 'amrn'
    /**
     * Maps to the `amrwbcodec` library.
     */
    public static final int CODEC_SUBTYPE_AMRWB = 0x616d7277; // 'amrw'
    /**
     * H.264 and H.265 both map to `ffmpegdec`.
     */
    public static final int CODEC_SUBTYPE_H264 = 0x32363420; // '264 '
    /**
     * Second key for `ffmpegdec`.
     */
    public static final int CODEC_SUBTYPE_H265 = 0x68657663; // 'hevc'
    /**
     * Maps to `mpeg4h263dec`, not to a separate H.263 library.
     */
    public static final int CODEC_SUBTYPE_H263 = 0x32363320; // '263 '
    /**
     * Maps to the `s263dec` library.
     */
    public static final int CODEC_SUBTYPE_S263 = 0x73323633; // 's263'
    /**
     * Maps to the `mjpegdec` library.
     */
    public static final int CODEC_SUBTYPE_MJPEG = 0x6d6a7067; // 'mjpg'
    /**
     * VP6A and VP6F both map to `vp6dec`.
     */
    public static final int CODEC_SUBTYPE_VP6A = 0x76703661; // 'vp6a'
    /**
     * Second key for `vp6dec`.
     */
    public static final int CODEC_SUBTYPE_VP6F = 0x76703666; // 'vp6f'
    /**
     * Maps to `divx3dec`.
     */
    public static final int CODEC_SUBTYPE_MP43 = 0x6d703433; // 'mp43'

    /**
     * Maps to the `vp8dec` library.
     */
    public static final int CODEC_SUBTYPE_VP8 = 0x76703820; // 'vp8 '

    /**
     * Maps to the `g726dec` library.
     */
    public static final int CODEC_SUBTYPE_G726 = 0x37323620; // '726 '

    /**
     * All WMV and WMA subtypes in this block, eight in total, map to the single `wmdec` library.
     */
    public static final int CODEC_SUBTYPE_WMV1 = 0x776d7631; // 'wmv1'
    /**
     * Maps to `wmdec`.
     */
    public static final int CODEC_SUBTYPE_WMV2 = 0x776d7632; // 'wmv2'
    /**
     * Maps to `wmdec`.
     */
    public static final int CODEC_SUBTYPE_WMV3 = 0x776d7633; // 'wmv3'
    /**
     * Maps to `wmdec`.
     */
    public static final int CODEC_SUBTYPE_WMV7 = 0x776d7637; // 'wmv7'
    /**
     * Maps to `wmdec`.
     */
    public static final int CODEC_SUBTYPE_WMV8 = 0x776d7638; // 'wmv8'
    /**
     * Maps to `wmdec`.
     */
    public static final int CODEC_SUBTYPE_WMV9 = 0x776d7639; // 'wmv9'
    /**
     * Maps to `wmdec`.
     */
    public static final int CODEC_SUBTYPE_WMA9PRO = 0x776d3970; // 'wm9p'
    /**
     * Maps to `wmdec`.
     */
    public static final int CODEC_SUBTYPE_WMA = 0x776d6120; // 'wma '

    // Parser type
    public static final int MOUDLE_TYPE_FILE_PARSER = 0x70736572; // 'pser'
    /**
     * When this value is in `parserList`, `InitParserModuleList` registers every parser it knows,
     * whatever else is in the list.
     */
    public static final int FILE_PARSER_SUBTYPE_ALL = 0x70616c6c; // 'pall'
    /**
     * Maps to the `mp4` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_MP4 = 0x6d703420; // 'mp4 '
    /**
     * Maps to the `aac` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_AAC = 0x61616320; // 'aac '
    /**
     * Maps to the `ps` parser library, not to a library named after the subtype.
     */
    public static final int FILE_PARSER_SUBTYPE_MP2 = 0x6d703220; // 'mp2 '
    /**
     * Maps to the `mp3` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_MP3 = 0x6d703320; // 'mp3 '
    /**
     * Maps to the `avi` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_AVI = 0x61766920; // 'avi '
    /**
     * Maps to the `ts` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_TS = 0x74732020; // 'ts  '
    /**
     * Maps to the `flv` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_FLV = 0x666c7620; // 'flv '
    /**
     * Maps to the `ogg` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_OGG = 0x6f676720; // 'ogg '
    /**
     * Maps to the `rm` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_RM = 0x726d2020; // 'rm  '
    /**
     * Maps to the `mkv` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_MKV = 0x6d6b7620; // 'mkv '
    /**
     * Maps to the `flac` parser library.
     */
    public static final int FILE_PARSER_SUBTYPE_FLAC = 0x666c6163; // 'flac'

    /**
     * Maps to `asf_streaming`, the only parser library whose base name has an underscore.
     */
    public static final int FILE_PARSER_SUBTYPE_ASF_STREAMING = 0x61736620; // 'asf '

    /**
     * Player, splitter, output, display, renderer and reader entries. `GenerateConfigFile` writes
     * every one of them without checking that the file exists.
     */
    private HashMap<ArcPlayerModuleInfo, String> mModuleMap = new HashMap<ArcPlayerModuleInfo, String>();
    /**
     * Decoder entries. The constructor clears and refills this map. Config lines are written only
     * for decoders whose library file is found.
     */
    private HashMap<ArcPlayerModuleInfo, String> mCodecMap = new HashMap<ArcPlayerModuleInfo, String>();
    /**
     * Parser entries, handled like `mCodecMap`: cleared and refilled at construction, written only
     * when the file is found.
     */
    private HashMap<ArcPlayerModuleInfo, String> mParserMap = new HashMap<ArcPlayerModuleInfo, String>();
    /**
     * The features that the constructor's branches test. The constructor adds six fixed entries to
     * it.
     */
    private ArrayList<E_FEATURE_LIST> mFeatureList = new ArrayList<E_FEATURE_LIST>();
    /**
     * Computed once, when the class is initialised, by reading `/proc/cpuinfo`. All instances
     * share the result, and it selects which CPU-specific library suffixes `GenerateConfigFile`
     * probes first.
     */
    private static E_ARCH_TYPE mArchType = getCPUArchType();
    /**
     * Prepended to every base name, both in config paths and in the names `QueryRequiredModules`
     * returns.
     */
    private static String ARC_MODULE_PREFIX = "libmv3_";
    /**
     * Captured per instance at construction. Every SDK-dependent choice in this class reads this
     * field.
     */
    private int mOSVersion = Build.VERSION.SDK_INT;

    public ModuleManager(ArrayList<E_FEATURE_LIST> featureList,
                         ArrayList<Integer> codecList,
                         ArrayList<Integer> parserList) {
        // These six adds fully decide which feature-gated branches below run. `HWDEC_QCOM_ICS` and
        // `HWDEC_AMLOGIC` are only tested, never added here.
        mFeatureList.add(E_FEATURE_LIST.HWDEC_MEDIACODEC);
        mFeatureList.add(E_FEATURE_LIST.PROTOCOL_HTTP);
        mFeatureList.add(E_FEATURE_LIST.PROTOCOL_HLS);
        mFeatureList.add(E_FEATURE_LIST.PROTOCOL_LOCAL);
        mFeatureList.add(E_FEATURE_LIST.PROTOCOL_MULTISRC);
        mFeatureList.add(E_FEATURE_LIST.PROTOCOL_RTSP);
        // init player
        mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_PLAYER, PLAYER_SUBTYPE_PLAYER),
                "playerbase");
        // Two entries can point to the same library name. Each becomes its own plugin section in
        // the config, while `QueryRequiredModules` lists the library only once.
        mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_PLAYER, PLAYER_SUBTYPE_RTPLAYER),
                "rtplayer");
        // The audio output entry reuses the `rtplayer` library.
        mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_AUDIOOUTPUT, AUDIOUTPUT_SUBTYPE_PCM),
                "rtplayer");
        // The output stream entry reuses the `playerbase` library.
        mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_OUTPUTSTREAM,
                OUTPUTSTREAM_SUBTYPE_OUTPUTSTREAM), "playerbase");
        // The display module is supplied by the `mpplat` library.
        mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DISPLAY, DISPLAY_SUBTYPE_DISPLAY),
                "mpplat");
        // init splitter
        if (mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_HTTP)
                || mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_HLS)
                || mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_LOCAL)
                || mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_MULTISRC)) {
            // The general splitter is added when at least one of its four protocols is enabled.
            // RTSP is checked on its own below, so both splitters can be present together.
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_SPLITTER,
                    SPLITTER_SUBTYPE_GENERAL), "sourceparser");
        }

        if (mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_RTSP)) {
            // Registered only when the RTSP protocol feature is present.
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_SPLITTER,
                    SPLITTER_SUBTYPE_RTSP), "asmespliter");
        }

        // init video render
        mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER,
                VIDEOREADER_SUBTYPE_SW), "swvideoreader");

        // Chooses renderer modules by SDK level. Levels 5–7, 8 and 9–13 each get one
        // native-surface renderer. From 14 up, a version-specific renderer is chosen, and GL and
        // optional hardware readers are added. Below 5, no renderer entry is added.
        if (mOSVersion >= 5 && mOSVersion <= 7) {
            // Only SDK levels 5–7 reach this branch.
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER,
                    VIDEORENDER_SUBTYPE_NS_ECLAIR), "nsvideorenderer_eclair");
        } else if (mOSVersion == 8) {
            // Reached only when the SDK level is exactly 8.
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER,
                    VIDEORENDER_SUBTYPE_NS_FROYO), "nsvideorenderer_froyo");
        } else if (mOSVersion >= 9 && mOSVersion <= 13) {
            // Covers SDK levels 9 through 13.
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER,
                    VIDEORENDER_SUBTYPE_NS_GB), "nsvideorenderer_gingerbread");
        } else if (mOSVersion >= 14) {
            // render
            if (mOSVersion <= 15) {
                // On SDK 14–15, the renderer library is `videorenderer_4.0` under the ICS type.
                // The MediaCodec reader is not added on these levels.
                mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_ICS,
                        VIDEORENDER_SUBTYPE_PS), "videorenderer_4.0");
                // Runs only when `mFeatureList` holds `HWDEC_QCOM_ICS`.
                if (mFeatureList.contains(E_FEATURE_LIST.HWDEC_QCOM_ICS)) {
                    // Keyed by its own type code with the hardware subtype.
                    mModuleMap.put(
                            new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER_QCOM8K_ICS,
                                    VIDEOREADER_SUBTYPE_HW), "hwvideoreader_qcom8k_4.0");
                }
            } else {
                // From SDK 16 up, exactly one of these three renderers is chosen. For example, SDK
                // 19 fails the `<= 16` check and passes `<= 21`, so it gets `videorenderer_4.2`,
                // while SDK 23 falls to `videorenderer_6.0`.
                if (mOSVersion <= 16) {
                    // SDK 16 keeps the 4.0 renderer, but unlike 14–15 it can also get the
                    // MediaCodec reader below.
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_ICS,
                            VIDEORENDER_SUBTYPE_PS), "videorenderer_4.0");
                } else if (mOSVersion <= 21) {// Android 5
                    // jb2
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_JBMR1,
                            VIDEORENDER_SUBTYPE_PS), "videorenderer_4.2");
                } else {
                    // Every SDK level above 21 uses this renderer.
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_MARSHMALLOW,
                            VIDEORENDER_SUBTYPE_PS), "videorenderer_6.0");
                }

                // The MediaCodec reader is registered only on SDK 16 and above.
                if (mFeatureList.contains(E_FEATURE_LIST.HWDEC_MEDIACODEC)) {
                    // It shares the `MODULE_TYPE_VIDEOREADER` type with the software reader
                    // registered above, and is told apart by its subtype.
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER,
                            VIDEOREADER_SUBTYPE_MC), "androidreader");
                }
            }

            // Added for every SDK level from 14 up, alongside whichever PS renderer was chosen
            // above.
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_ICS,
                    VIDEORENDER_SUBTYPE_GLES), "glrenderer");

            // Runs only when `mFeatureList` holds `HWDEC_AMLOGIC`.
            if (mFeatureList.contains(E_FEATURE_LIST.HWDEC_AMLOGIC)) {
                // Keyed by the Amlogic type code with the shared hardware subtype.
                mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER_AMLOGIC,
                        VIDEOREADER_SUBTYPE_HW), "amvideoreader");
            }
        }
        // init codec
        InitCodecModuleList(mArchType, codecList);
        // init parser
        InitParserModuleList(mArchType, parserList);
    }

    /**
     * Leaves all three tables empty and the feature list empty. It can only be called from inside
     * this class.
     */
    private ModuleManager() {
    }

    /**
     * Adds one decoder entry for each supported subtype found in `cList`, or for all supported
     * subtypes when `cList` holds `Integer.MAX_VALUE`, the same value as `CODEC_SUBTYPE_ALL`.
     * `cList` must not be null. Values it does not know are ignored, and an empty list leaves the
     * map empty.
     */
    private void InitCodecModuleList(E_ARCH_TYPE archType,
                                     ArrayList<Integer> cList) {
        // Clearing first means the map reflects only this call's list.
        mCodecMap.clear();
        // Each block repeats the same test: the all-codecs value or the specific subtype. For
        // example, a list holding only `CODEC_SUBTYPE_AAC` produces a single `aachev2dec` entry.
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_AAC)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_AAC), "aachev2dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_AC3)) {
            // AC3 and its DENT variant are registered separately, although both use `ac3dec`.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_AC3), "ac3dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_DENT_AC3)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_DENT_AC3), "ac3dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_IMAADPCM)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_IMAADPCM), "adpcmdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_AMRNB)) {
            // Each block adds at most one entry, so the number of entries equals the number of
            // matched subtypes, not the number of distinct libraries.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_AMRNB), "amrnbcodec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_AMRWB)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_AMRWB), "amrwbcodec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_DIVX3)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_DIVX3), "divx3dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_MP43)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_MP43), "divx3dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_FLAC)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_FLAC), "flacdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_H264)) {
            // H.264 and H.265 requests both lead to `ffmpegdec`.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_H264), "ffmpegdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_H265)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_H265), "ffmpegdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_MJPEG)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_MJPEG), "mjpegdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_MP3)) {
            // MP3 and MP2 are two keys for the same `mp3dec` library.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_MP3), "mp3dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_MP2)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_MP2), "mp3dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_MPEG2)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_MPEG2), "mpeg2dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_MPEG1)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_MPEG1), "mpeg2dec");
        }

        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_MPEG4)) {
            // The MPEG-4 and H.263 family blocks that follow all add entries for `mpeg4h263dec`.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_MPEG4), "mpeg4h263dec");
        }

        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_H263)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_H263), "mpeg4h263dec");
        }

        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_MPEG4ASP)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_MPEG4ASP), "mpeg4h263dec");
        }

        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_DX50)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_DX50), "mpeg4h263dec");
        }

        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_DIVX)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_DIVX), "mpeg4h263dec");
        }

        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_XVID)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_XVID), "mpeg4h263dec");
        }

        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_MP4V)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_MP4V), "mpeg4h263dec");
        }

        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_OGG)) {
            // The `ogg` codec subtype maps to `oggdec`.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_OGG), "oggdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_QCELP)) {
            // The library name has an underscore, unlike the other decoders, and the prefix is
            // added to it as is.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_QCELP), "qcelp_dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_RCOOK)) {
            // Cook audio is served by `ra8lbrdec`.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_RCOOK), "ra8lbrdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_RAAC)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_RAAC), "raacdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_RACP)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_RACP), "raacdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_RV10)) {
            // RV10 and RV20 share `rv1020dec`. RV30 and RV40 below share `rvdec`.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_RV10), "rv1020dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_RV20)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_RV20), "rv1020dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_RV30)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_RV30), "rvdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_RV40)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_RV40), "rvdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_S263)) {
            // S263 gets its own decoder rather than `mpeg4h263dec`.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_S263), "s263dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_VP6A)) {
            // Both VP6 variants are served by `vp6dec`.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_VP6A), "vp6dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_VP6F)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_VP6F), "vp6dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_VP8)) {
            // VP8 is registered only under its own subtype.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_VP8), "vp8dec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_WMV1)) {
            // From here the eight Windows Media subtypes all map to `wmdec`, each as its own
            // entry.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_WMV1), "wmdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_WMV2)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_WMV2), "wmdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_WMV3)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_WMV3), "wmdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_WMV9)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_WMV9), "wmdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_WMV8)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_WMV8), "wmdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_WMV7)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_WMV7), "wmdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_WMA9PRO)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_WMA9PRO), "wmdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_WMA)) {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_WMA), "wmdec");
        }
        if (cList.contains(Integer.MAX_VALUE)
                || cList.contains(CODEC_SUBTYPE_G726)) {
            // G.726 is the last decoder checked. Its order here does not set the config order,
            // which follows `HashMap` iteration.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER,
                    CODEC_SUBTYPE_G726), "g726dec");
        }
    }

    /**
     * Works like `InitCodecModuleList`, but the all-parsers value is `FILE_PARSER_SUBTYPE_ALL`,
     * not `Integer.MAX_VALUE`. `pList` must not be null. For example, `[FILE_PARSER_SUBTYPE_MKV]`
     * yields one `mkv` entry, and an empty list yields none.
     */
    private void InitParserModuleList(E_ARCH_TYPE archType,
                                      ArrayList<Integer> pList) {
        // Cleared first, so the map holds only this call's matches.
        mParserMap.clear();
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_MP4)) {
            // Every parser entry uses the same module type and differs only in its subtype.
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_MP4), "mp4");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_FLV)) {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_FLV), "flv");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_AVI)) {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_AVI), "avi");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_MKV)) {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_MKV), "mkv");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_ASF_STREAMING)) {
            // Maps the ASF streaming subtype to the `asf_streaming` parser library.
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_ASF_STREAMING),
                    "asf_streaming");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_OGG)) {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_OGG), "ogg");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_AAC)) {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_AAC), "aac");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_MP3)) {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_MP3), "mp3");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_TS)) {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_TS), "ts");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_MP2)) {
            // The MP2 subtype loads a parser library named `ps`.
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_MP2), "ps");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_RM)) {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_RM), "rm");
        }
        if (pList.contains(FILE_PARSER_SUBTYPE_ALL)
                || pList.contains(FILE_PARSER_SUBTYPE_FLAC)) {
            // FLAC is the last parser checked. The order of these checks has no effect on the
            // order of entries, which follows the map's hashing.
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER,
                    FILE_PARSER_SUBTYPE_FLAC), "flac");
        }
    }

    /**
     * Classifies the CPU from the first 1024 characters of `/proc/cpuinfo`. If the lower-cased
     * text contains `neon`, the result is `ARMV7A`. Otherwise the first digit after `cpu
     * architecture:` is read: 5 or less gives `ARMV5TE`, and anything higher gives `ARMV6`. Any
     * exception gives `ARMV5TE`. This method never returns `X86`.
     */
    public static E_ARCH_TYPE getCPUArchType() {
        String strCPUInfo = null;
        int index = 0;
        // Default result, kept when no digit is found and returned on any failure.
        E_ARCH_TYPE vType = E_ARCH_TYPE.ARMV5TE;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader rd = new BufferedReader(fr, 8192);
            // Only one read of up to 1024 characters is made. Text beyond that is never examined,
            // so a `neon` flag or architecture line further down is not seen.
            char[] content = new char[1024];
            rd.read(content);
            rd.close();
            // Characters the read did not fill stay as `'\0'`. They are not digits and do not
            // match either search string, so they do not change the result.
            strCPUInfo = new String(content);
            // Lower-casing lets the searches below match `Neon` or `CPU architecture:` in any
            // case.
            strCPUInfo = strCPUInfo.toLowerCase();
            if (strCPUInfo.contains("neon")) {
                vType = E_ARCH_TYPE.ARMV7A;
            } else {
                Log.d("", strCPUInfo);
                String strIdentifier = "cpu architecture:";
                int nVersion = 5;
                // Example: the text `cpu architecture: 7` gives an index just past the colon. The
                // loop skips the space, reads `7`, and the result is `ARMV6`.
                index = strCPUInfo.indexOf(strIdentifier);
                // When the label is missing, the index is set to the string length, so the loop
                // does not run and `nVersion` stays 5.
                index = index < 0 ? strCPUInfo.length() : index + strIdentifier.length();
                for (int i = index; i < strCPUInfo.length(); i++) {
                    char ch = strCPUInfo.charAt(i);
                    // Only the first digit is read. A two-digit value such as 10 would be read as
                    // 1 and classified as `ARMV5TE`.
                    if (ch <= '9' && ch >= '0') {
                        nVersion = ch - '0';
                        break;
                    }
                }
                Log.d("", "architecture " + nVersion);
                // Values 0 to 5 map to `ARMV5TE`, and 6 to 9 map to `ARMV6`.
                if (nVersion <= 5) {
                    vType = E_ARCH_TYPE.ARMV5TE;
                } else {
                    vType = E_ARCH_TYPE.ARMV6;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            vType = E_ARCH_TYPE.ARMV5TE;
        }
        return vType;
    }

    /**
     * Writes to `strOutPut` a text file made of a `[Common]` header with `PluginCount` and one
     * numbered `[PluginN]` section per entry. Module entries are always written, and codec and
     * parser entries only when a library file is found. `strLibPath` is joined directly to the
     * file name, so it needs a trailing separator. For example, `/data/lib/` with `playerbase`
     * gives `Path=/data/lib/libmv3_playerbase.so`.
     */
    public void GenerateConfigFile(String strLibPath, String strOutPut) {
        // get parser and codec file name
        String strContent = new String();
        // One counter runs across all three loops, so the sections are numbered 0 to N−1 with no
        // gaps, and its final value becomes `PluginCount`.
        int index = 0;
        // Iterates in `HashMap` order, so the plugin numbers do not follow insertion order.
        for (Map.Entry<ArcPlayerModuleInfo, String> entry : mModuleMap.entrySet()) {
            ArcPlayerModuleInfo module = entry.getKey();
            // The path is built from strings without checking the file, and module sections end
            // with a single newline.
            strContent = strContent
                    + String.format(
                    "[Plugin%d]\nType=%d\nSubType=%d\nPath=%s%s%s.so\nDesc=\n",
                    index, module.iModuleType, module.iSubType,
                    strLibPath, ARC_MODULE_PREFIX, entry.getValue());
            index++;
        }
        // Holds the last file probed, and is checked after the switch.
        File moduleFile = null;
        for (Map.Entry<ArcPlayerModuleInfo, String> entry : mCodecMap.entrySet()) {
            ArcPlayerModuleInfo module = entry.getKey();
            // Base path without a suffix or extension. The switch may add a CPU suffix to it.
            String strModulePath = strLibPath + ARC_MODULE_PREFIX + entry.getValue();

            // try the most specific build first, falling back to older architectures
            switch (mArchType) {
                // The cases deliberately fall through. `ARMV7A` tries `_neon`, then `_arm11`,
                // `_arm9e` and `_x86`, while `ARMV6` starts at `_arm11`. The first candidate that
                // exists stops the chain.
                case ARMV7A:
                    moduleFile = new File(strModulePath + "_neon.so");
                    if (moduleFile.exists()) {
                        strModulePath = strModulePath + "_neon";
                        break;
                    }
                case ARMV6:
                    moduleFile = new File(strModulePath + "_arm11.so");
                    if (moduleFile.exists()) {
                        strModulePath = strModulePath + "_arm11";
                        break;
                    }
                case ARMV5TE:
                    moduleFile = new File(strModulePath + "_arm9e.so");
                    if (moduleFile.exists()) {
                        strModulePath = strModulePath + "_arm9e";
                        break;
                    }
                // Every earlier case falls through to here when none of its candidates exist, so
                // the `_x86` file is probed last.
                case X86:
                    moduleFile = new File(strModulePath + "_x86.so");
                    if (moduleFile.exists()) {
                        strModulePath = strModulePath + "_arm9e";
                    }
                    break;
                default:
                    break;
            }
            // If no suffixed candidate exists, `moduleFile` still points at the last one tried. It
            // is replaced with the plain `.so` name as a final fallback.
            if (!moduleFile.exists()) {
                moduleFile = new File(strModulePath + ".so");
            }
            if (moduleFile.exists()) // only generate the module which is
            // found.
            {
                // Uses the absolute path of the file that was found, not `strModulePath`. Codec
                // and parser sections end with a blank line.
                strContent = strContent
                        + String
                        .format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n",
                                index, module.iModuleType, module.iSubType, moduleFile.getAbsolutePath());
                // Skipped entries do not advance the counter, so the numbering stays contiguous.
                index++;
            }
        }
        // Reset between the codec and parser loops. The parser loop assigns the variable again on
        // its own probe path.
        moduleFile = null;
        // The parser loop uses the same probe order and fallback as the codec loop, and continues
        // the same counter.
        for (Map.Entry<ArcPlayerModuleInfo, String> entry : mParserMap.entrySet()) {
            ArcPlayerModuleInfo module = entry.getKey();
            String strModulePath = strLibPath + ARC_MODULE_PREFIX + entry.getValue();

            // try the most specific build first, falling back to older architectures
            switch (mArchType) {
                // The fall-through order matches the codec loop: `_neon`, `_arm11`, `_arm9e`, then
                // `_x86`.
                case ARMV7A:
                    moduleFile = new File(strModulePath + "_neon.so");
                    if (moduleFile.exists()) {
                        strModulePath = strModulePath + "_neon";
                        break;
                    }
                case ARMV6:
                    moduleFile = new File(strModulePath + "_arm11.so");
                    if (moduleFile.exists()) {
                        strModulePath = strModulePath + "_arm11";
                        break;
                    }
                case ARMV5TE:
                    moduleFile = new File(strModulePath + "_arm9e.so");
                    if (moduleFile.exists()) {
                        strModulePath = strModulePath + "_arm9e";
                        break;
                    }
                case X86:
                    moduleFile = new File(strModulePath + "_x86.so");
                    if (moduleFile.exists()) {
                        strModulePath = strModulePath + "_arm9e";
                    }
                    break;
                default:
                    break;
            }
            // Falls back to the unsuffixed `.so` when no CPU-specific build was found.
            if (!moduleFile.exists()) {
                moduleFile = new File(strModulePath + ".so");
            }
            if (moduleFile.exists()) // only generate the module which is
            // found.
            {
                // Written only when the file exists, with its absolute path.
                strContent = strContent
                        + String
                        .format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n",
                                index, module.iModuleType, module.iSubType, moduleFile.getAbsolutePath());
                // Shared with the earlier loops, so `PluginCount` counts module, codec and parser
                // sections together.
                index++;
            }
        }
        // The header is prepended after the loops because it needs the section count. The count is
        // the number of sections written.
        strContent = "[Common]\nPluginCount="
                + index
                + "\n" + strContent;
        // The output path is used as given. Its parent directory must already exist for the create
        // or open to succeed.
        File configFile = new File(strOutPut);
        try {
            // `FileOutputStream` below truncates any existing file, so the file ends up holding
            // only this content.
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            FileOutputStream fos;
            fos = new FileOutputStream(configFile);
            try {
                // `getBytes` uses the platform's default charset.
                fos.write(strContent.getBytes());
            } finally {
                // The stream is closed even when the write fails. The `IOException` that follows
                // is caught and discarded, so the caller gets no sign of failure.
                fos.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns the library file names the tables need, each listed once, in map iteration order,
     * followed by fixed support libraries. The names carry no CPU suffix and no directory, and
     * nothing is checked on disk. For example, the many `mpeg4h263dec` keys produce one
     * `libmv3_mpeg4h263dec.so`.
     */
    public ArrayList<String> QueryRequiredModules() {
        ArrayList<String> moduleNameList = new ArrayList<String>();
        for (Map.Entry<ArcPlayerModuleInfo, String> entry : mModuleMap.entrySet()) {
            ArcPlayerModuleInfo module = entry.getKey();
            String strName = ARC_MODULE_PREFIX + entry.getValue() + ".so";
            // Deduplicates because several keys share one library, such as `rtplayer`,
            // `playerbase` and `wmdec`.
            if (!moduleNameList.contains(strName)) {
                moduleNameList.add(strName);
            }
        }
        for (Map.Entry<ArcPlayerModuleInfo, String> entry : mCodecMap.entrySet()) {
            ArcPlayerModuleInfo module = entry.getKey();
            String strName = ARC_MODULE_PREFIX + entry.getValue() + ".so";
            if (!moduleNameList.contains(strName)) {
                moduleNameList.add(strName);
            }
        }
        for (Map.Entry<ArcPlayerModuleInfo, String> entry : mParserMap.entrySet()) {
            ArcPlayerModuleInfo module = entry.getKey();
            String strName = ARC_MODULE_PREFIX + entry.getValue() + ".so";
            if (!moduleNameList.contains(strName)) {
                moduleNameList.add(strName);
            }
        }
        // The three fixed libraries are appended without a duplicate check, after all
        // table-derived names.
        moduleNameList.add(ARC_MODULE_PREFIX + "platform.so");

        moduleNameList.add(ARC_MODULE_PREFIX + "common.so");

        moduleNameList.add(ARC_MODULE_PREFIX + "playerutils.so");

        // One JNI library is chosen by SDK level: the plain one for 5–13, and the 4.0 one for 14
        // and up. Levels below 5 get neither.
        if (mOSVersion >= 5 && mOSVersion <= 13) {
            moduleNameList.add(ARC_MODULE_PREFIX + "jni.so");
        } else if (mOSVersion >= 14) {
            moduleNameList.add(ARC_MODULE_PREFIX + "jni_4.0.so");
        }

        // A new list is returned on each call, so callers can modify it.
        return moduleNameList;
    }

    /**
     * CPU classes used to pick library suffixes: `_neon` for `ARMV7A`, `_arm11` for `ARMV6`,
     * `_arm9e` for `ARMV5TE` and `_x86` for `X86`. The declaration order does not affect the
     * switch fall-through, which follows the case order in `GenerateConfigFile`.
     */
    public static enum E_ARCH_TYPE {
        ARMV5TE, ARMV6, ARMV7A, X86,
    }

    /**
     * Features that gate optional entries in the constructor. The enum is private, so only this
     * class can name its values.
     */
    private static enum E_FEATURE_LIST {
        HWDEC_MEDIACODEC, HWDEC_QCOM_ICS, HWDEC_AMLOGIC, PROTOCOL_RTSP, PROTOCOL_HTTP, PROTOCOL_HLS, PROTOCOL_LOCAL, PROTOCOL_MULTISRC,
    }

}
