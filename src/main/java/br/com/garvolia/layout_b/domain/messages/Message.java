/*
 * Holds one message's id, type, title, text and date as strings, set in the constructor and
 * changeable through setters. MessagesAdapter shows the title and text as HTML and the date as
 * given; it does not read id or type.
 */
package br.com.garvolia.layout_b.domain.messages;

public class Message {

    /**
     * No value is checked, so null or any other string passes straight to whatever reads it.
     */
    private String id, type, dica_Titulo, text_Dicas, date;

    public Message(String id, String type, String dica_Titulo, String text_Dicas, String date) {
        this.id = id;
        this.type = type;
        this.dica_Titulo = dica_Titulo;
        this.text_Dicas = text_Dicas;
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText_Dicas() {
        return text_Dicas;
    }

    public void setText_Dicas(String text_Dicas) {
        this.text_Dicas = text_Dicas;
    }

    public String getDica_Titulo() {
        return dica_Titulo;
    }

    public void setDica_Titulo(String dica_Titulo) {
        this.dica_Titulo = dica_Titulo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
