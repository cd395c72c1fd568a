/*
 * Radio detail event ids with a radio_type key. value1s has labels only at positions 3 to 5, so
 * indexing it directly by radio type matches the NOW, FM and ING types that
 * PlayerPageEvent.getRadioString reaches after its +1 shift.
 */
package com.dorbedor.radio.umengstatistics.event;

public class RadioDetailEvent {
    
    public static String[] eventId = {
            "radio_detail_back", 
            "radio_detail_cache", 
            "radio_detail_play",
            "radio_detail_past",
            "radio_detail_past_back",
            "radio_detail_past_item_click",
            "radio_detail_share",
            "radio_detail_now_musician", 
            "radio_detail_ing_item_click"};
    
    public static String[] keys = { "radio_type" };
    
    public static String[] value1s = {"", "", "", "NOW", "FM", "ING"};

}
