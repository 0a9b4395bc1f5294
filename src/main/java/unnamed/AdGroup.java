package unnamed;

import java.util.List;

/**
 * A splash ad group as the server sends it; times are epoch milliseconds as text.
 */
public class AdGroup {
    public int adType;
    public String startTime;
    public String endTime;
    public long operationId;
    public String channelId;
    public int channel;
    public int sort;
    public int limitedByPersonalization;
    public int showTime;
    public int advertisingLabel;
    public List<AdScrollItem> scrollItems;
}
