/*
 * Describes one prize-draw round for display: ids, dates, status flags, images, remaining-time
 * values and page links, all kept as Strings with plain accessors. It adds no toString, so
 * printing it uses BaseResponse's Gson JSON of every non-null field, the winner's phone and the
 * user's draw number among them. Nothing here parses or validates values; dates, prices and times
 * are text that callers convert.
 */
package com.pelranor.o2o.dao.pojo.response;

public class GetPrizeDrawResponse extends BaseResponse {


    private  String id; //抽奖ID
    private  String dateNo;  //8位时间，m-d
    /**
     * Flags use different senses: rewardStatus treats "1" as drawn while enableShare and
     * enableDraw treat "0" as yes, so each needs its own check, e.g. "0".equals(enableShare).
     */
    private  String rewardStatus; //是否开奖状态  0未开奖   1已开奖
    /**
     * These date strings follow the pattern in the comments; new SimpleDateFormat("yyyy-MM-dd
     * HH:mm:ss").parse(startDate) throws ParseException on text of another shape.
     */
    private  String startDate;  //开始瞬间日期  格式 yyyy-MM-dd HH:mm:ss
    private  String endDate;  //结束时间日期  yyyy-MM-dd HH:mm:ss
    private  String showImage;  //展示图片
    /**
     * Text price such as "0.00"; new BigDecimal(price) gives the amount but throws
     * NumberFormatException on "" and NullPointerException on null.
     */
    private  String price;  //0.00   【价格】
    private  String takeCount;  //参与期数
    private  String rewardDate;  //开奖时间戳 格式  yyyy-MM-dd HH:mm:ss
    private  String title;  //活动标题


    private  String enableShare;  //是否允许分享 0是 1否   用户分享一键云购卷 length 大于0
    private  String enableDraw;  //是否参与抽奖 0是 1否  当前活动是否已中奖    用户参与一键云购回券 Length 大于0
    private  String luckyNo;  //幸运号码【开奖后才返回】
    private  String raffleNo;//此当前用户的该期参与瞬间号码
    private  String luckyPhone;//开奖者手机号

    /**
     * Remaining times are text millisecond counts, e.g. "90000" parsed with Long.parseLong is 90
     * seconds; null or empty text throws.
     */
    private  String startRemainTime;   // 毫秒  距离开始时间
    private  String endRemainTime;     //距离结束时间
    private  String openRemainTime;   //距离开奖时间
    private  String detailImage;  //详情图片链接

    /**
     * The link fields are independent and each may be null when the response omits it.
     */
    private  String infoUrl;  //活动详情，webview打开这个地址
    private  String shareUrl;  //分享地址
    private  String statementUrl;  //声明地址


    /**
     * detailUrl and shareImage are separate fields from infoUrl and shareUrl; setting one leaves
     * the others unchanged.
     */
    private  String detailUrl;  //默认停留的二维码页面地址
    private  String shareImage;  //分享时播出的底图

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateNo() {
        return dateNo;
    }

    public void setDateNo(String dateNo) {
        this.dateNo = dateNo;
    }

    public String getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTakeCount() {
        return takeCount;
    }

    public void setTakeCount(String takeCount) {
        this.takeCount = takeCount;
    }

    public String getRewardDate() {
        return rewardDate;
    }

    public void setRewardDate(String rewardDate) {
        this.rewardDate = rewardDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnableShare() {
        return enableShare;
    }

    public void setEnableShare(String enableShare) {
        this.enableShare = enableShare;
    }

    public String getEnableDraw() {
        return enableDraw;
    }

    public void setEnableDraw(String enableDraw) {
        this.enableDraw = enableDraw;
    }

    /**
     * May be null or empty before the draw opens, so check it before showing a winning number.
     */
    public String getLuckyNo() {
        return luckyNo;
    }

    public void setLuckyNo(String luckyNo) {
        this.luckyNo = luckyNo;
    }

    public String getRaffleNo() {
        return raffleNo;
    }

    public void setRaffleNo(String raffleNo) {
        this.raffleNo = raffleNo;
    }

    /**
     * Returned exactly as stored; no masking is applied here or in the inherited JSON output.
     */
    public String getLuckyPhone() {
        return luckyPhone;
    }

    public void setLuckyPhone(String luckyPhone) {
        this.luckyPhone = luckyPhone;
    }

    public String getStartRemainTime() {
        return startRemainTime;
    }

    public void setStartRemainTime(String startRemainTime) {
        this.startRemainTime = startRemainTime;
    }

    public String getEndRemainTime() {
        return endRemainTime;
    }

    public void setEndRemainTime(String endRemainTime) {
        this.endRemainTime = endRemainTime;
    }

    public String getOpenRemainTime() {
        return openRemainTime;
    }

    public void setOpenRemainTime(String openRemainTime) {
        this.openRemainTime = openRemainTime;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(String detailImage) {
        this.detailImage = detailImage;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStatementUrl() {
        return statementUrl;
    }

    public void setStatementUrl(String statementUrl) {
        this.statementUrl = statementUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }
}
