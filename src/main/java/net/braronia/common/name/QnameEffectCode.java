package net.braronia.common.name;

/**
 * A class for effects, like blinking and fading text.
 */
public class QnameEffectCode extends QnameCode {

	private String code;
	
	/**
	 * Constructor
	 * 
	 * @param code The string based effect code
	 */
	public QnameEffectCode(String code) {
		// Type 4 is the value QnameFilter switches on to treat a code as an effect.
		super(4);
		this.code = code;
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.braronia.common.name.QnameCode#getCode()
	 */
	@Override
	public String getCode() {
		return code;
	}
}
