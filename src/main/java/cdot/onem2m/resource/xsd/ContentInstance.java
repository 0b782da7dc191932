package cdot.onem2m.resource.xsd;

/**
 * The contentInstance resource: one data instance of a container.
 */
public class ContentInstance extends AnnounceableSubordinateResource {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
