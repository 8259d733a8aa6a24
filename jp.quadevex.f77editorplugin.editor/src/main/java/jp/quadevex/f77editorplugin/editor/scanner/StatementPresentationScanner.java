/*
 * Colouring scanner for statement partitions. setRules builds an ordered list, and the base
 * scanner tries the rules at each position in that order, so earlier rules take precedence when
 * several could match. Each rule gets a token whose foreground comes from its own preference key.
 * setRange is overridden so every rule extending AbstractRule is reset through initialize() each
 * time a new document range is handed to the scanner, before any tokens are read from it.
 */
package jp.quadevex.f77editorplugin.editor.scanner;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.f77editorplugin.common.ui.ColorManager;
import jp.quadevex.f77editorplugin.editor.internal.ColoredTokenProvider;
import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.text.rules.AbstractRule;
import jp.quadevex.f77editorplugin.text.rules.ContinueSymbolRule;
import jp.quadevex.f77editorplugin.text.rules.FunctionNameRule;
import jp.quadevex.f77editorplugin.text.rules.HollerithConstantRule;
import jp.quadevex.f77editorplugin.text.rules.InlineCommentRule;
import jp.quadevex.f77editorplugin.text.rules.OutOfBoundsRule;
import jp.quadevex.f77editorplugin.text.rules.QuotedWordRule;
import jp.quadevex.f77editorplugin.text.rules.StatementLabelRule;
import jp.quadevex.f77editorplugin.text.rules.SyntaxWordRule;
import jp.quadevex.f77editorplugin.text.rules.WhitespaceRule;
import jp.quadevex.f77editorplugin.text.scanners.ExtendRuleBasedScanner;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.swt.SWT;

public class StatementPresentationScanner extends ExtendRuleBasedScanner {
	private ColoredTokenProvider tokenProvider;

	public StatementPresentationScanner(ColorManager colorManager) {
		this.tokenProvider = new ColoredTokenProvider(colorManager);
		setRules();
	}

	public void setRules() {
		List<IRule> ruleList = new ArrayList<IRule>();
		IToken token;

		// Whitespace is tried first and yields Token.UNDEFINED, so it gets no colour.
		ruleList.add(new WhitespaceRule(Token.UNDEFINED));

		token = tokenProvider.getForeColorStyledToken(PreferenceManager.Keys.COLOR_COMMENT, SWT.ITALIC);
		// Inline comments come before labels, constants and words, so at a position where a
		// comment starts no later rule claims the text.
		ruleList.add(new InlineCommentRule(token));

		token = tokenProvider.getForeColorToken(PreferenceManager.Keys.COLOR_STATEMENT_LABEL);
		ruleList.add(new StatementLabelRule(token));

		token = tokenProvider.getForeColorToken(PreferenceManager.Keys.COLOR_CONTINUE_SYMBOL);
		ruleList.add(new ContinueSymbolRule(token));

		token = tokenProvider.getForeColorToken(PreferenceManager.Keys.COLOR_CHARACTER_CONSTANT);
		ruleList.add(new QuotedWordRule(token));
		// Quoted and Hollerith constants share one token, so both forms show in the same
		// character-constant colour.
		ruleList.add(new HollerithConstantRule(token));

		token = tokenProvider.getForeColorToken(PreferenceManager.Keys.COLOR_SYNTAX_WORD);
		ruleList.add(new SyntaxWordRule(token));

		token = tokenProvider.getForeColorToken(PreferenceManager.Keys.COLOR_FUNCTION_NAME);
		ruleList.add(new FunctionNameRule(token));

		token = tokenProvider.getForeColorToken(PreferenceManager.Keys.COLOR_IGNORE_TEXT);
		// Placed last, this rule is only tried where no earlier rule matched.
		ruleList.add(new OutOfBoundsRule(token));

		setRules(ruleList.toArray(new IRule[ruleList.size()]));
	}

	@Override
	public void setRange(IDocument document, int offset, int length) {
		super.setRange(document, offset, length);
		// fRules is the array stored by setRules; the reset runs only after the base class has
		// taken the new document and range.
		for (int i = 0; i < fRules.length; i++) {
			if (fRules[i] instanceof AbstractRule) {
				((AbstractRule) fRules[i]).initialize();
			}
		}
	}
}
