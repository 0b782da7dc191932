/*
 * Like ContentInstance, it extends AnnounceableSubordinateResource, inheriting expirationTime, and
 * adds a content string and a dataGenerationTime string.
 */
package cdot.onem2m.resource.xsd;

/**
 * The timeSeriesInstance resource.
 */
public class TimeSeriesInstance extends AnnounceableSubordinateResource {

	/**
	 * Kept as a string; nothing here parses or orders it.
	 */
	private String dataGenerationTime;
	private String content;

	public String getDataGenerationTime() {
		return dataGenerationTime;
	}

	public void setDataGenerationTime(String dataGenerationTime) {
		this.dataGenerationTime = dataGenerationTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
