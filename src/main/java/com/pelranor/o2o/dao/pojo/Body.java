/*
 * Holds one goods entry for display: title, current and original price, an image as both an int
 * resource id and a URL, plus sale type, date, purchase limit, booking count and a read date with
 * a show flag. Only the three constructors exist and there is no no-argument one, so every Body is
 * built through one of them. Each fills a different subset of fields, and the rest keep Java
 * defaults (0, 0.0, false or null). toString reports the sale and price fields but leaves out
 * imgResource, isShow, readDate and imgUrl.
 */
package com.pelranor.o2o.dao.pojo;

public class Body {

	    private int imgResource;
	    private String title;
	    private double price;
	    private double originPrice;
	    private String date;
	    private int limitCount;
	    private int bookNum;
	    private int saleType;
	    private String typeName;
	    private boolean isShow;
	    private String readDate;
	    private String imgUrl;

	    public String getReadDate() {
			return readDate;
		}

		public void setReadDate(String readDate) {
			this.readDate = readDate;
		}

		public int getImgResource() {
			return imgResource;
		}

		public void setImgResource(int imgResource) {
			this.imgResource = imgResource;
		}

		/**
		 * Uses the JavaBeans boolean naming isShow/setShow, so bean tooling sees this property as
		 * show, not isShow.
		 */
		public boolean isShow() {
			return isShow;
		}

		public void setShow(boolean isShow) {
			this.isShow = isShow;
		}

		public int getSaleType() {
			return saleType;
		}

		public void setSaleType(int saleType) {
			this.saleType = saleType;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public double getOriginPrice() {
			return originPrice;
		}

		public void setOriginPrice(double originPrice) {
			this.originPrice = originPrice;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public int getLimitCount() {
			return limitCount;
		}

		public void setLimitCount(int limitCount) {
			this.limitCount = limitCount;
		}

		public int getBookNum() {
			return bookNum;
		}

		public void setBookNum(int bookNum) {
			this.bookNum = bookNum;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		@Override
		public String toString() {
			return "Body [saleType=" + saleType + ", typeName=" + typeName
					+ ", title=" + title + ", price=" + price + ", originPrice="
					+ originPrice + ", date=" + date + ", limitCount="
					+ limitCount + ", bookNum=" + bookNum + "]";
		}

		/**
		 * Full form: sets sale type, type name, date, limit count and booking count along with
		 * title, prices and URL; imgResource, isShow and readDate stay at 0, false and null.
		 */
		public Body(int saleType, String typeName, String title, double price,
					double originPrice, String date, int limitCount, int bookNum,
					String imgUrl) {
			super();
			this.saleType = saleType;
			this.typeName = typeName;
			this.title = title;
			this.price = price;
			this.originPrice = originPrice;
			this.date = date;
			this.limitCount = limitCount;
			this.bookNum = bookNum;
			this.imgUrl = imgUrl;
		}

		/**
		 * Short form: sets image resource, title, prices, booking count and URL only; saleType and
		 * limitCount stay 0 and typeName and date stay null, which is what toString then prints
		 * for them.
		 */
		public Body(int imgResource, String title, double price,
					double originPrice, int bookNum, String imgUrl) {
			super();
			this.imgResource = imgResource;
			this.title = title;
			this.price = price;
			this.originPrice = originPrice;
			this.bookNum = bookNum;
			this.imgUrl = imgUrl;
		}

		/**
		 * Read-date form: sets readDate and isShow instead of booking data, so bookNum and
		 * limitCount stay 0 and saleType stays 0.
		 */
		public Body(int imgResource, String title, double price,
					double originPrice, String readDate, boolean isShow, String imgUrl) {
			super();
			this.imgResource = imgResource;
			this.title = title;
			this.price = price;
			this.originPrice = originPrice;
			this.readDate = readDate;
			this.isShow = isShow;
			this.imgUrl = imgUrl;
		}


}
