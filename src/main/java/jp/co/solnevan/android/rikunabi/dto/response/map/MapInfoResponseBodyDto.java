package jp.co.solnevan.android.rikunabi.dto.response.map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 地図座標情報
 *
 */
@Root(name="body", strict=false)
public class MapInfoResponseBodyDto {

	/** 地図用コード */
	@Element(name = "map_cd")
	public String mapCd;

	/** 地図名 */
	@Element(name = "map_name")
	public String mapName;

	/** 会社名 */
	@Element(name = "company_name")
	public String companyName;

	/** 地図画像枠の中心緯度、日本測地系(ミリ秒) */
	@Element(name = "center_latitude_j")
	public String centerLatitudeJ;

	/** 地図画像枠の中心緯度、世界測地系(ミリ秒) */
	@Element(name = "center_latitude_w")
	public String centerLatitudeW;

	/** 地図画像枠の中心経度、日本測地系(ミリ秒) */
	@Element(name = "center_longitude_j")
	public String centerLongitudeJ;

	/** 地図画像枠の中心経度、世界測地系(ミリ秒) */
	@Element(name = "center_longitude_w")
	public String centerLongitudeW;

	/** 企業の緯度、日本測地系(ミリ秒) */
	@Element(name = "destination_latitude_j")
	public String destinationLatitudeJ;

	/** 企業の緯度、世界測地系(ミリ秒) */
	@Element(name = "destination_latitude_w")
	public String destinationLatitudeW;

	/** 企業の経度、日本測地系(ミリ秒) */
	@Element(name = "destination_longitude_j")
	public String destinationLongitudeJ;

	/** 企業の経度、世界測地系(ミリ秒) */
	@Element(name = "destination_longitude_w")
	public String destinationLongitudeW;

	/** 縮尺 */
	@Element(name = "zoom")
	public String zoom;

	/** 顧客コード */
	@Element(name = "kokyaku_cd")
	public String kokyakuCd;

}
