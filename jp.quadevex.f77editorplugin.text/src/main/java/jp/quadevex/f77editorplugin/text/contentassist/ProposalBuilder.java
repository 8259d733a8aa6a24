/*
 * Turns a matched word and its type descriptions into a JFace CompletionProposal that replaces the
 * typed qualifier. The proposal gets a display string and an icon chosen from each description's
 * leading type name. The icon key is resolved through Images, and when no image comes back the
 * proposal is built without an icon or display string.
 */
package jp.quadevex.f77editorplugin.text.contentassist;

import jp.quadevex.f77editorplugin.text.Images;

import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ContextInformation;
import org.eclipse.swt.graphics.Image;

public class ProposalBuilder {

	private static final String SEPARATOR = "  : ";

	protected CompletionProposal createProposal(String qualifier, int documentOffset, String word, String description) {
		return createProposal(qualifier, documentOffset, word, new String[]{description});
	}

	/**
	 * The replacement starts qualifier-length before the caret and covers the qualifier: typing ab
	 * at offset 10 replaces offsets 8 to 10 with the word, and the cursor lands at the end of the
	 * word.
	 */
	protected CompletionProposal createProposal(String qualifier, int documentOffset, String word, String[] descriptions) {
		int length = qualifier.length();
		int replacementOffset = documentOffset - length;
		int replacementLength = length;
		int cursorPosition = word.length();
		String displayString = createDisplayString(word, descriptions);
		Image img = getIconImage(descriptions);
		ContextInformation info = new ContextInformation("contextDisplayString", "informationDisplayString");

		CompletionProposal proposal;
		if(img != null){
			proposal = new CompletionProposal(
					word, replacementOffset, replacementLength, cursorPosition, img, displayString, info, "additionalProposalInfo");
		} else {
			proposal = new CompletionProposal(
					word, replacementOffset, replacementLength, cursorPosition);
		}
		return proposal;
	}
	
	/**
	 * Joins the word, the separator, then the descriptions separated by a comma and a space, e.g.
	 * N  : Integer, Real (10).
	 */
	private String createDisplayString(String word, String[] types){
		StringBuffer buf = new StringBuffer();
		buf.append(word);
		buf.append(SEPARATOR);
		for(int i = 0; i < types.length; i++) {
			if (i > 0) buf.append(", ");
			buf.append(types[i]);
		}
		return buf.toString();
	}

	/**
	 * 説明の型名からアイコンイメージを選ぶ
	 * @param descriptions 説明
	 * @return アイコンイメージ
	 */
	private Image getIconImage(String[] descriptions) {
		// Each description sets a flag for its leading type name, with DOUBLEPRECISION counting as
		// REAL. The key then takes the first set flag in the order integer, real, character,
		// logical, function, so Integer plus Real (10) gets the integer icon. If none of these
		// flags is set, the default key is kept.
		int type = IProposalType.DEFAULT;
		for (String desc : descriptions) {
			if (desc.toUpperCase().startsWith("INTEGER")) {
				type |= IProposalType.INTEGER;
			} else if (desc.toUpperCase().startsWith("REAL")) {
				type |= IProposalType.REAL; 
			} else if (desc.toUpperCase().startsWith("DOUBLEPRECISION")) {
				type |= IProposalType.REAL; 
			} else if (desc.toUpperCase().startsWith("CHARACTER")) {
				type |= IProposalType.CHARACTER;
			} else if (desc.toUpperCase().startsWith("LOGICAL")) {
				type |= IProposalType.LOGICAL;
			} else if (desc.toUpperCase().startsWith("FUNCTION")) {
				type |= IProposalType.FUNCTION;
			}
		}

		String k = "icons.contentassist.default";
		if ((type & IProposalType.INTEGER) > 0) {
			k = "icons.contentassist.integer";
		} else if ((type & IProposalType.REAL) > 0) {
			k = "icons.contentassist.real";
		} else if ((type & IProposalType.CHARACTER) > 0) {
			k = "icons.contentassist.character";
		} else if ((type & IProposalType.LOGICAL) > 0) {
			k = "icons.contentassist.logical";
		} else if ((type & IProposalType.FUNCTION) > 0) {
			k = "icons.contentassist.function";
		}
		return Images.getIconImage(k);
	}
	
	/** 補完候補の型を表すビットフラグ */
	protected interface IProposalType {

		/**
		 * Each type is its own bit, so several can be set at once in one int.
		 */
		public static final int DEFAULT = 0x0000_0001;
		public static final int INTEGER = 0x0000_0004;
		public static final int REAL = 0x0000_0008;
		public static final int CHARACTER = 0x0000_0010;
		public static final int LOGICAL = 0x0000_0020;
		public static final int FUNCTION = 0x0000_0040;
	}
}
