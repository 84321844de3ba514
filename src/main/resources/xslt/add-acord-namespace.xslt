<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies the document, putting every element that has no namespace into the ACORD namespace. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:acord="http://www.ACORD.org/standards/PC_Surety/ACORD1/XMLSchema">
	<xsl:template match="*[namespace-uri() = '']">
		<xsl:element name="acord:{local-name()}" namespace="http://www.ACORD.org/standards/PC_Surety/ACORD1/XMLSchema">
			<xsl:apply-templates select="@*|node()"/>
		</xsl:element>
	</xsl:template>
	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>
</xsl:stylesheet>
