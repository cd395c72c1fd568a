/*
 * Defines integer codes for radio kinds and stores one radio row in the ORMLite table "radio",
 * keyed by rid. Only last_time, refresh_time, radio_cover, title and rid are persisted; music_list
 * and radio_type live in memory only. The static predicates group the codes by numeric range or by
 * an explicit list. getRadioTypeString maps a code to its type word and falls back to "common".
 */
package com.dorbedor.radio.models.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "radio")
public class NRadio extends NObject {
    public static final int RadioNULL = -1;
    public static final int RadioLATEST = 0;
    public static final int RadioGENE = 1;
    public static final int RadioLIKE = 2;
    public static final int RadioNOW = 3;
    public static final int RadioFM = 4;
    public static final int RadioING = 5;
    /**
     * This value lies outside every range tested below, so all the predicates return false for it
     * and getRadioTypeString gives "common".
     */
    public static final int RadioING_MONTH = 5120;
    public static final int RadioPLAYLIST = 6;
    public static final int RadioCACHE = 50;
    public static final int RadioRECENT = 51;
    public static final int RadioMUSICIAN = 52;
    public static final int RadioHOT = 53;
    public static final int RadioPLAY = 60;
    public static final int RadioHOUSEHOLD = 61;
    public static final int RadioPARTY = 62;
    public static final int RadioSPORT = 63;
    public static final int RadioRELAX = 64;
    public static final int RadioPOGO = 65;
    public static final int RadioROMANTIC = 66;
    public static final int RadioSHUFFLE = 67;
    public static final int RadioPOP = 70;
    public static final int RadioROCK = 71;
    public static final int RadioFOLK = 72;
    public static final int RadioRAB = 73;
    public static final int RadioHIPPOP = 74;
    public static final int RadioREGGAE = 75;
    public static final int RadioJAZZ = 76;
    public static final int RadioINSTRUMENTAL = 77;
    public static final int RadioTVFM = 80;
    public static final int RadioTVHOT = 81;
    public static final int RadioTVING = 82;

    public List<NMusic> music_list = null;
    @DatabaseField
    public int last_time = 0;
    @DatabaseField
    public long refresh_time = 0;
    @DatabaseField
    public String radio_cover = "";
    @DatabaseField
    public String title = "";
    /**
     * Primary key column; the no-argument constructor leaves it 0 and the other constructor sets
     * it.
     */
    @DatabaseField(id = true)
    public int rid;
    public String radio_type;

    public NRadio() {
    }

    public NRadio(int rid) {
        this.rid = rid;
    }

    /**
     * The range 2 to 50 covers LIKE, NOW, FM, ING, PLAYLIST and CACHE. LATEST and the three TV
     * codes are added separately, while GENE (1) and RECENT (51) are not included.
     */
    public static boolean isRadioCycle(int radio_type) {
        return radio_type >= RadioLIKE && radio_type <= RadioCACHE
                || radio_type == RadioLATEST 
                || radio_type == RadioTVFM
                || radio_type == RadioTVHOT
                || radio_type == RadioTVING;
    }

    /**
     * Exact matches only: LIKE, CACHE, RECENT and PLAYLIST.
     */
    public static boolean isRadioLocal(int radio_type) {
        return radio_type == RadioLIKE || radio_type == RadioCACHE
                || radio_type == RadioRECENT || radio_type == RadioPLAYLIST;
    }

    public static boolean isRadioPublish(int radio_type) {
        return radio_type == RadioLATEST || radio_type == RadioGENE
                || radio_type == RadioLIKE || radio_type == RadioCACHE
                || radio_type == RadioFM || radio_type == RadioRECENT;
    }

    /**
     * Codes 0 to 5, from LATEST to ING; PLAYLIST (6) falls outside.
     */
    public static boolean isRadioRefresh(int radio_type) {
        return radio_type >= RadioLATEST && radio_type <= RadioING;
    }

    /**
     * Codes 3 to 5: NOW, FM and ING.
     */
    public static boolean isRadioRead(int radio_type) {
        return radio_type >= RadioNOW && radio_type <= RadioING;
    }
    
    /**
     * Codes 60 to 82, which spans PLAY, the mood codes 61 to 67, the genre codes 70 to 77 and the
     * TV codes 80 to 82.
     */
    public static boolean isRadioTV(int radio_type) {
        return radio_type >= RadioPLAY && radio_type <= RadioTVING;
    }

    /**
     * Example: 4 gives "fm". RECENT, MUSICIAN and HOT explicitly give "common", and unlisted codes
     * such as PLAYLIST (6), NULL (-1) or ING_MONTH fall through to the same word.
     */
    public static String getRadioTypeString(int radio_type) {
        String type;
        switch (radio_type) {
        case RadioLATEST:
            type = "latest";
            break;
        case RadioGENE:
            type = "gene";
            break;
        case RadioNOW:
            type = "now";
            break;
        case RadioLIKE:
            type = "like";
            break;
        case RadioCACHE:
            type = "cache";
            break;
        case RadioFM:
            type = "fm";
            break;
        case RadioING:
            type = "ing";
            break;
        case RadioRECENT:
            type = "common";
            break;
        case RadioMUSICIAN:
            type = "common";
            break;
        case RadioHOT:
            type = "common";
            break;
        case RadioPLAY:
            type = "play";
            break;
        case RadioHOUSEHOLD:
            type = "household";
            break;
        case RadioPARTY:
            type = "party";
            break;
        case RadioSPORT:
            type = "sport";
            break;
        case RadioRELAX:
            type = "relax";
            break;
        case RadioPOGO:
            type = "pogo";
            break;
        case RadioROMANTIC:
            type = "romantic";
            break;
        case RadioSHUFFLE:
            type = "shuffle";
            break;
        case RadioPOP:
            type = "pop";
            break;
        case RadioROCK:
            type = "rock";
            break;
        case RadioFOLK:
            type = "folk";
            break;
        case RadioRAB:
            type = "rab";
            break;
        case RadioHIPPOP:
            type = "hiphop";
            break;
        case RadioREGGAE:
            type = "reggae";
            break;
        case RadioJAZZ:
            type = "jazz";
            break;
        case RadioINSTRUMENTAL:
            type = "instrumental";
            break;
        case RadioTVFM:
            type = "tvfm";
            break;
        case RadioTVHOT:
            type = "tvhot";
            break;
        case RadioTVING:
            type = "tving";
            break;    
        default:
            type = "common";
            break;
        }
        return type;
    }
}
